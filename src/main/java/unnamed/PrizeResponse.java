/*
 * Reads the "data" object into a Tag, storing result, flag and prizenumber in id, name and color.
 * prize stays null unless "data" is a non-empty map.
 */
package unnamed;

import java.util.HashMap;

public class PrizeResponse extends BaseResponse {
	
	public Tag prize;

	private Tag parsePrize(HashMap<String, Object> prizeMap) {
		Tag prize = new Tag();
		prize.id = (String) prizeMap.get("result");
		prize.name = (String) prizeMap.get("flag");
		prize.color = (String) prizeMap.get("prizenumber");
        return prize;
    }
	
    @Override
    protected void parseData(HashMap<String, Object> data) {         
        // 解析数据
        if (data.containsKey("data") && data.get("data") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("data");
            if (object != null && object.size() >= 1) {
                prize = parsePrize(object);
            }
        }
    }
	
}
