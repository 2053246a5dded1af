/*
 * Extracts the "token" string from the response's "data" map into token, leaving it null when data
 * is missing, empty or not a map.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public class TokenResponse extends BaseResponse implements Serializable {

	public String token;
	
	@Override
	protected void parseData(HashMap<String, Object> response) {
		if (response.containsKey("data"))
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> data = (HashMap<String, Object>)response.get("data");
				if (data != null && data.size() >= 1)
					this.token = (String)data.get("token");
			}
	}

}
