/*
 * Overrides parseData with an empty body, so nothing from the response payload is kept here.
 */
package unnamed;

import java.util.HashMap;

public class EmptyResponse4 extends BaseResponse {

	@Override
	protected void parseData(HashMap<String, Object> response) {
		
	}
}
