package unnamed;

import java.util.ArrayList;

/**
 * The result of checking a coupon: its number, deal name (flag), count (mutis) and the chosen
 * attributes, which start empty.
 */
public class CouponCheckResult
{
	public String id;
	public String user;
	public String time;
	public String content;
	/**
	 * All four are kept as strings, the count mutis included, so callers parse them.
	 */
	public String number, flag, result, mutis;
	public ArrayList<AttrValue> attrs = new ArrayList<>();
}
