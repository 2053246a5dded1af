/*
 * Serializable version details, with a newest flag that defaults to true.
 */
package unnamed;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	
	public Boolean newest = true;
	
	public String version, changelog, downloadUrl, versionString;

}
