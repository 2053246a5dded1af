package unnamed;

import java.util.ArrayList;

/**
 * A comment whose replies list starts empty.
 */
public class CouponCheckResult
{
	public String id;
	public String user;
	public String time;
	public String content;
	public String number, flag, result, mutis;
	public ArrayList<AttrValue> replies = new ArrayList<>();
}
