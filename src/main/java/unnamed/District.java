package unnamed;

import java.util.ArrayList;

/**
 * A district of a city; streets starts null.
 */
public class District
{
	public String id;
	public String user;
	public String name;
	public String date;
	/**
	 * DistrictResponse fills this by parsing the timestamp_update text as a long.
	 */
	public long timestamp;
	public String content;
	public String type, parentType, parentId;
	public ArrayList<Street> streets;
}
