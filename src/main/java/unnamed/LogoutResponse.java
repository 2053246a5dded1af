/*
 * Stores the integer under data.logout in logoutResult; the direct cast means a missing value
 * gives null and a non-Integer value throws ClassCastException.
 */
package unnamed;

import java.util.HashMap;

/**
 * 客户端登出 Response
 * 
 */
public class LogoutResponse extends BaseResponse {
	
	public Integer logoutResult;
	
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object data = responseMap.get("data");
			if (data instanceof HashMap) {

				HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
				if (dataMap != null && dataMap.size() >= 1) {

					logoutResult = (Integer) dataMap.get("logout");
				}
			}
		}
	}
}
