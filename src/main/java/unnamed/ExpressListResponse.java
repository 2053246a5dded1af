/*
 * Builds an ExpressList of ExpressOption entries from data.list of a response, one per element in
 * list order. parsePriceRule maps each raw entry's first-unit and continue-unit pricing, reading
 * units as integers and prices as doubles. An absent, empty or wrongly typed data or list level
 * leaves expressList with no options added.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 价格规则列表 Response
 * 
 */
public class ExpressListResponse extends BaseResponse implements Serializable {
	
	public ExpressList expressList = new ExpressList();
	
	/**
	 * Reads firstunit with firstprice and continueunit with continueprice as integer and double
	 * pairs, plus id, name and detail as text.
	 */
	private ExpressOption parsePriceRule(HashMap<String, Object> priceRuleMap){
		
		ExpressOption priceRule = new ExpressOption();
		priceRule.id = ValueUtils.toText(priceRuleMap.get("id"), null);
		priceRule.name = ValueUtils.toText(priceRuleMap.get("name"), null);
		priceRule.firstUnit = ValueUtils.toInteger(priceRuleMap.get("firstunit"), 0);
		priceRule.firstPrice = ValueUtils.toDouble(priceRuleMap.get("firstprice"), 0.0D);
		priceRule.continueUnit = ValueUtils.toInteger(priceRuleMap.get("continueunit"), 0);
		priceRule.continuePrice = ValueUtils.toDouble(priceRuleMap.get("continueprice"), 0.0D);
		priceRule.detail = ValueUtils.toText(priceRuleMap.get("detail"), null);
		return priceRule;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object item = responseMap.get("data");
			if (item instanceof HashMap) {

				HashMap<String, Object> dataMap = (HashMap<String, Object>) item;
				
				if (dataMap != null && dataMap.size() >= 1) {

					if (dataMap.containsKey("list")) {

						Object list = dataMap.get("list");
						if (list instanceof ArrayList) {

							// Entries are cast to maps without a check, so a non-map element
							// throws ClassCastException when passed to parsePriceRule.
							ArrayList<HashMap<String, Object>> priceRuleMapList = (ArrayList<HashMap<String, Object>>) list;
							for (int priceRuleCount = 0; priceRuleCount < priceRuleMapList.size(); priceRuleCount++) {

								ExpressOption priceRule = parsePriceRule(priceRuleMapList.get(priceRuleCount));
								if (priceRule != null) {

									expressList.options.add(priceRule);
								}
							}
						}
					}
				}
			}
		}
	}	
}
