package unnamed;

import java.util.ArrayList;

/**
 * A review; images starts null.
 */
public class Review
{
	public String id;
	public String user;
	public String rating;
	public String date;
	public long timestamp;
	public String content;
	public String type, parentType, parentId;
	public ArrayList<AccountInfo> images;
}
