/*
 * Response type whose parseData ignores the payload entirely.
 */
package unnamed;

import java.util.HashMap;

public class EmptyResponse3 extends BaseResponse {
	
    @Override
    protected void parseData(HashMap<String, Object> data) { }
	
}
