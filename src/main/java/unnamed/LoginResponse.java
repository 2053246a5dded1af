/*
 * Stores the integer under data.login in loginResult; the direct cast means a missing value gives
 * null and a non-Integer value throws ClassCastException.
 */
package unnamed;

import java.util.HashMap;

/**
 * 客户端登录 Response
 * 
 */
public class LoginResponse extends BaseResponse {
	
	public Integer loginResult;
	
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object data = responseMap.get("data");
			if (data instanceof HashMap) {

				HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
				if (dataMap != null && dataMap.size() >= 1) {

					loginResult = (Integer) dataMap.get("login");
				}
			}
		}
	}
}
