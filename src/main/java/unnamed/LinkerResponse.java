/*
 * Stores the linker string from the response's data map; the value is cast directly, so a
 * non-string linker throws ClassCastException and an absent one leaves null.
 */
package unnamed;

import java.util.HashMap;

/**
 * linker Response
 * 
 */
public class LinkerResponse extends BaseResponse {
	
	public String linker;
	
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object data = responseMap.get("data");
			if (data instanceof HashMap) {

				HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
				if (dataMap != null && dataMap.size() >= 1) {

					linker = (String) dataMap.get("linker");
				}
			}
		}
	}
}
