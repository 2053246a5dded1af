/*
 * Mutable tag with id, name and color strings.
 */
package unnamed;

public class Tag
{
	public String id;
	public String name;
	public String color;
}
