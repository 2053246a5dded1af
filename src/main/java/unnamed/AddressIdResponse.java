/*
 * Reads the address_id entry of the response's data map into addressId as text; the data value is
 * cast to a map without a type check.
 */
package unnamed;

import java.util.HashMap;

/**
 * 地址 ID 响应
 * 
 */
public class AddressIdResponse extends BaseResponse {
	
	public String addressId;
	
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {
		
		HashMap<String, Object> data = (HashMap<String, Object>) responseMap.get("data");
		if (data!=null && data.size() >= 1) {			
			
			addressId= String.valueOf(data.get("address_id"));
		}

	}
	
	

}
