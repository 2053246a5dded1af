/*
 * Wraps the data map's buy_pre and sell_pre strings into a KeyValue, buy_pre as key and sell_pre
 * as value; prePay stays null when data is missing, not a map, or empty.
 */
package unnamed;

import java.util.HashMap;

/**
 * 预支付 Response
 * 
 */
public class PrePayResponse extends BaseResponse {
	
	public KeyValue prePay;
	
	private KeyValue parsePrePay(HashMap<String, Object> prePayMap) {
		
		KeyValue prePay = new KeyValue();
		// A non-string value throws ClassCastException here.
		prePay.key = (String) prePayMap.get("buy_pre");
		prePay.value = (String) prePayMap.get("sell_pre");
		return prePay;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object item = responseMap.get("data");
			if (item instanceof HashMap) {

				HashMap<String, Object> prePayMap = (HashMap<String, Object>) item;
				if (prePayMap != null && prePayMap.size() >= 1) {
					
					prePay = parsePrePay(prePayMap);
				}
			}
		}
	}
}
