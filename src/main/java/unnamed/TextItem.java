/*
 * Serializable text entry holding title, value, url and note strings.
 */
package unnamed;

import java.io.Serializable;

public class TextItem implements Serializable
{
	public String title;
	public String value;
	public String url;
	public String note;
}
