/*
 * Parses a recharge order answer: parseData takes the "data" map and parseOrder copies its fields
 * into a new Order as text. order stays null when "data" is absent, is not a map, or is empty.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public class RechargeOrderResponse extends BaseResponse implements Serializable {
	
	public Order order;
	private Order parseOrder(HashMap<String, Object> order) {
		Order detail = new Order();
		// "0" is the fallback given to ValueUtils.toText for every order field.
		detail.orderId = ValueUtils.toText(order.get("orderid"), "0");
		detail.money = ValueUtils.toText(order.get("money"), "0");
		detail.createTime = ValueUtils.toText(order.get("createtime"), "0");
		detail.userId = ValueUtils.toText(order.get("userid"), "0");
		detail.payment = ValueUtils.toText(order.get("payment"), "0");
		detail.payTime = ValueUtils.toText(order.get("paytime"), "0");
		detail.id = ValueUtils.toText(order.get("id"), "0");
		return detail;
	}
	@Override
	protected void parseData(HashMap<String, Object> response) {
		if (response.containsKey("data")) {
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> container = (HashMap<String, Object>)response.get("data");
				if (container != null && container.size() >= 1) {
					order = parseOrder(container);
				}
			}
		}
	}
}
