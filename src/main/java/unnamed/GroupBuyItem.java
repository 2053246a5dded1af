package unnamed;

import java.io.Serializable;

/**
 * One yungou (group buy) entry: joinCount people took part, remainSalesNum are still needed.
 * status "1" waits for people, "2" is full, "3" is drawn.
 */
public class GroupBuyItem implements Serializable
{
	public String id;
	public String flag;
	public String name;
	public String image;
	public String price;
	public String nowPrice;
	public String order;
	public String yungou;
	public String totalSalesNum;
	/**
	 * Counts are kept as text, so they must be parsed before any arithmetic.
	 */
	public String joinCount;
	public String remainSalesNum;
	public String status;
	public String display;
}
