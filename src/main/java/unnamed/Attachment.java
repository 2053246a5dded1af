/*
 * Serializable holder for an attachment's name, type and url strings.
 */
package unnamed;

import java.io.Serializable;

public class Attachment implements Serializable
{
	public String name;
	public String type;
	public String url;
}
