package unnamed;

import java.io.Serializable;

/**
 * The "purchase notes" of a deal; a null entry is not shown.
 */
public class NeedKnowInfo implements Serializable
{
	/**
	 * Every field is text. Nothing here parses or checks it.
	 */
	public String validDate;
	public String useTime;
	public String unuseTime;
	public String reminder;
	public String sellerService;
	public String distribution;
	public String afterSales;
	public String special;
}
