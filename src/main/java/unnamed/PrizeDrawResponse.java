package unnamed;

import java.util.HashMap;

/**
 * Reads one prize draw from "data": "pid" is the product id and "uid" the user id; the other
 * fields take the keys of their own names.
 */
public class PrizeDrawResponse extends BaseResponse {
	
	public PrizeDraw draw;

	/**
	 * Only the six listed keys are read; any other keys in the map are ignored.
	 */
	private PrizeDraw parseDraw(HashMap<String, Object> result) {
		PrizeDraw prizeDraw = new PrizeDraw();
		// Every field defaults to "" when its key is missing.
		prizeDraw.productId = ValueUtils.toText(result.get("pid"), "");
		prizeDraw.userId = ValueUtils.toText(result.get("uid"), "");
		prizeDraw.phone = ValueUtils.toText(result.get("phone"), "");
		prizeDraw.number = ValueUtils.toText(result.get("number"), "");
		prizeDraw.username = ValueUtils.toText(result.get("username"), "");
		prizeDraw.result = ValueUtils.toText(result.get("result"), "");
        return prizeDraw;
    }
	
    @Override
    protected void parseData(HashMap<String, Object> data) {         
        // 解析数据
        if (data.containsKey("data") && data.get("data") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("data");
            if (object != null && object.size() >= 1) {
                // draw stays null when "data" is absent, is not a map, or is empty.
                draw = parseDraw(object);
            }
        }
    }
	
}
