/*
 * Reads "uid" from the response's "data" map into userId, which stays null when data is missing,
 * empty or not a map, or when uid is absent.
 */
package unnamed;

import java.util.HashMap;

public class UserIdResponse extends BaseResponse {

	public Integer userId;
	
	@Override
	protected void parseData(HashMap<String, Object> response) {
		if (response.containsKey("data"))
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> data = (HashMap<String, Object>)response.get("data");
				if (data != null && data.size() >= 1) {
					userId = (Integer)data.get("uid");
				}
			}
	}
}
