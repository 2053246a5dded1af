package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order of a deal. Money and counts are kept as the server's text.
 */
public class Order implements Serializable
{
	public String orderId;
	public String productId;
	public String goodsCount;
	public String userId;
	public String buyTime;
	public String payType;
	public String pay;
	public String payTime;
	public String status;
	public String refund;
	public String refundMoney;
	public String refundStatus;
	public String addressId;
	public String expressType;
	public String invoice;
	public String expressTime;
	public String expressPrice;
	public String extMsg;
	public String extMsgReply;
	public String productPrice;
	public String totalPrice;
	public String payMoney;
	public String process;
	public String username;
	public String comment;
	public String yungouNumbers;
	/**
	 * Can be null. OrderListAdapter then leaves the name and picture untouched.
	 */
	public Product product;
	/**
	 * Starts empty, so OrderListAdapter loops over it without a null check.
	 */
	public ArrayList<AttrValue> attrs = new ArrayList<>();
	public Consignee consignee;
	/**
	 * An ExpressOption, which compares equal by id only.
	 */
	public ExpressOption express;
	// A recharge order (RechargeOrderResponse) fills these as well.
	public String id;
	public String money;
	public String createTime;
	public String payment;
}
