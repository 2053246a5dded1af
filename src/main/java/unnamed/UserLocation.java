package unnamed;

import java.io.Serializable;

/**
 * A point picked on the map, as text.
 */
public class UserLocation implements Serializable
{
	public String longitude;
	public String latitude;
	public String address;

	/**
	 * Coordinates are kept as the text given; nothing here parses or checks them.
	 */
	public
	UserLocation (String longitude, String latitude, String address)
	{
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
	}
}
