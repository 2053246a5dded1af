/*
 * Plain data holder for an address, filled field by field or from name and region.
 */
package unnamed;

public class Address
{
	public String detail;
	public String name;
	public String region;
	public String phone;
	public String key, title, dir;

	public
	Address ()
	{
	}

	public
	Address (String name, String region)
	{
		this.name = name;
		this.region = region;
	}
}
