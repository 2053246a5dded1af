/*
 * Mutable pair of key and value strings with public fields.
 */
package unnamed;

public class KeyValue
{
	public String key;
	public String value;
}
