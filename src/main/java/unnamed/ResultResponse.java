/*
 * Stores data.result as text in result, passing an empty string as the second argument to
 * ValueUtils; result stays null when data is missing, not a map, or empty.
 */
package unnamed;

import java.util.HashMap;

/**
 * 结果 Response
 * 
 */
public class ResultResponse extends BaseResponse {
	
	public String result;
	
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object data = responseMap.get("data");
			if (data instanceof HashMap) {

				HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
				if (dataMap != null && dataMap.size() >= 1) {

					result = ValueUtils.toText(dataMap.get("result"), "");
				}
			}
		}
	}
}
