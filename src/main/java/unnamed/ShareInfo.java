package unnamed;

import java.io.Serializable;

/**
 * Serializable so it can be passed in an Intent or Bundle.
 */
public class ShareInfo implements Serializable {

	public String shareTitle, shareContent, shareUrl;

}
