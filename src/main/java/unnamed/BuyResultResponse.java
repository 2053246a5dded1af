/*
 * Turns the "data" object of a parsed response map into a CouponCheckResult. parseData picks the
 * nested map, and parseCheckResult copies its four text fields. It then walks attrs.dsp, hands
 * each entry to parseAttr, and appends each result to attrs in list order.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses the coupon check result into checkResult, left null when "data" is missing or empty.
 */
public class BuyResultResponse extends BaseResponse implements Serializable {

    public CouponCheckResult checkResult;

    private CouponCheckResult parseCheckResult(HashMap<String, Object> data) {
        CouponCheckResult buy = new CouponCheckResult();
        buy.number = (String) data.get("number");
        buy.flag = (String) data.get("flag");
        buy.result = (String) data.get("result");
        buy.mutis = (String) data.get("mutis");
        
        // instanceof also rejects null values, so a missing attrs, a non-map attrs or a non-list
        // dsp leaves buy.attrs exactly as CouponCheckResult builds it.
        if (data.containsKey("attrs") && data.get("attrs") instanceof HashMap) {
            HashMap attrs = (HashMap) data.get("attrs");
            if (attrs.containsKey("dsp") && attrs.get("dsp") instanceof ArrayList) {
                ArrayList array = (ArrayList) attrs.get("dsp");
                for (int i = 0; i < array.size(); i++) {
                    // Each dsp element is cast without a check, so an element that is not a map
                    // throws ClassCastException.
                    HashMap<String, Object> object = (HashMap) array.get(i);
                    AttrValue item = parseAttr(object);
                    if (item != null) {
                        buy.attrs.add(item);
                    }
                }
            }
        }
        
        
        return buy;
    }

    private AttrValue parseAttr(HashMap<String, Object> data) {
        AttrValue attr = new AttrValue();
        attr.name = (String) data.get("name");			
        if (data.get("price") != null) {
            // String.valueOf accepts numbers or text: 5 becomes "5" and then 5.0, and "12.50"
            // becomes 12.5. Non-numeric text throws NumberFormatException, and without a price the
            // field keeps its default.
            attr.price = Double.parseDouble(String.valueOf(data.get("price")));
        }		
        return attr;
    }
	
    @Override
    protected void parseData(HashMap<String, Object> data) {         
        // 解析数据
        if (data.containsKey("data") && data.get("data") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("data");
            if (object != null && object.size() >= 1) {
                checkResult = parseCheckResult(object);
            }
        }
    }
	
}
