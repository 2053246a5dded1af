/*
 * Serializable image entry holding title, thumb and url strings.
 */
package unnamed;

import java.io.Serializable;

public class ImageItem implements Serializable
{
	public String title;
	public String thumb;
	public String url;
}
