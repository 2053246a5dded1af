package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A coupon issued for a paid order: its code and password, the deal it is for, and its state.
 */
public class Ticket implements Serializable
{
	public String tickId;
	public String uid;
	public String productId;
	public String orderId;
	public String code;
	public String password;
	public String useTime;
	public String status;
	public String mutis;
	public String expireTime;
	public Product deal;
	/**
	 * attrs starts empty, not null, so it can be iterated before any attribute is added.
	 */
	public ArrayList<AttrValue> attrs = new ArrayList<>();
}
