package unnamed;

import java.io.Serializable;

/**
 * Serializable so it can be passed in an Intent or Bundle.
 */
public class SettingsInfo implements Serializable {
	
	/**
	 * Defaults to true when not set.
	 */
	public Boolean enabled = true;
	
	public String title, summary, note, url;

}
