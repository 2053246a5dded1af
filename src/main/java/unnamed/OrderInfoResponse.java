/*
 * Fills the public order fields from the response's data map in one pass, reading amt as a double
 * into amount and every other key as text. Apart from amt, each key matches its field name, and
 * each text read passes an empty string to ValueUtils as its second argument. All fields stay null
 * when data is absent, not a map, or empty, because the copy only runs inside those checks.
 */
package unnamed;

import java.util.HashMap;

/**
 * 下单 Response
 * 
 */
public class OrderInfoResponse extends BaseResponse {
	
	public String orderId;
	
	public Double amount;
	
	public String merchantName;
	
	public String productName;
	
	public String unitPrice;
	
	public String total;
	
	public String merchantOrderTime;
	
	public String mebCode;
	
	public String merchantId;
	
	public String partnerUserId;
	
	public String orderSign;
	
	public String querySign;
	
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object item = responseMap.get("data");
			if (item instanceof HashMap) {

				HashMap<String, Object> orderMap = (HashMap<String, Object>) item;
				if (orderMap != null && orderMap.size() >= 1) {
					
					// unitPrice and total are kept as text here, while amt alone becomes a number.
					orderId = ValueUtils.toText(orderMap.get("orderId"), "");
					amount = ValueUtils.toDouble(orderMap.get("amt"), 0.0D);
					merchantName = ValueUtils.toText(orderMap.get("merchantName"), "");
					productName = ValueUtils.toText(orderMap.get("productName"), "");
					unitPrice = ValueUtils.toText(orderMap.get("unitPrice"), "");
					total = ValueUtils.toText(orderMap.get("total"), "");
					merchantOrderTime = ValueUtils.toText(orderMap.get("merchantOrderTime"), "");
					mebCode = ValueUtils.toText(orderMap.get("mebCode"), "");
					merchantId = ValueUtils.toText(orderMap.get("merchantId"), "");
					partnerUserId = ValueUtils.toText(orderMap.get("partnerUserId"), "");
					orderSign = ValueUtils.toText(orderMap.get("orderSign"), "");
					querySign = ValueUtils.toText(orderMap.get("querySign"), "");
				}
			}
		}
	}
}
