package unnamed;

import java.io.Serializable;

/**
 * One prize record; id is the prize deal's product id.
 */
public class PrizeResult implements Serializable
{
	/**
	 * All fields are kept as the server's text; none is parsed into a number or date.
	 */
	public String id;
	public String orderId;
	public String userId;
	public String img;
	public String buyTime;
	public String flag;
	public String beginTime;
	public String overTime;
	public String number;
}
