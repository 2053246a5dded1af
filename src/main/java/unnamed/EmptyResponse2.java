/*
 * Adds no fields; its parseData reads nothing from the response.
 */
package unnamed;

import java.util.HashMap;

/**
 * 空响应
 * 
 */
public class EmptyResponse2 extends BaseResponse {
	
	@Override
	protected void parseData(HashMap<String, Object> responseMap) {}
}
