/*
 * Reads payment methods and paging counters from a parsed response map. parseData walks data.list,
 * builds a CityItem for each entry through parseItem and appends it to paymentInfo.payments. It
 * then copies the counters from data.count. Because the list is only appended to, repeated
 * parseData calls accumulate entries.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses the paged list of payment methods into paymentInfo, which is never null after
 * construction.
 */
public class PaymentListResponse extends BaseResponse implements Serializable {

	public PaymentInfo paymentInfo;

    public PaymentListResponse() {
        paymentInfo = new PaymentInfo();
    }

	/**
	 * The entry's detail key fills tips. Every field is a plain (String) cast, so a missing key
	 * gives null and a numeric value throws ClassCastException.
	 */
	private CityItem parseItem(HashMap<String, Object> data) {	        
        CityItem item = new CityItem();
        item.id = (String) data.get("id");
        item.name = (String) data.get("name");
        item.tips = (String) data.get("detail");
        item.code = (String) data.get("code");
        return item;
    }

    @Override
    protected void parseData(HashMap<String, Object> data) {         
        // 解析列表
        if (data.containsKey("data") && data.get("data") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("data");
            if (object != null && object.size() >= 1) {
                // 解析列表
                if (object.containsKey("list") && object.get("list") instanceof ArrayList) {
                	ArrayList array = (ArrayList) object.get("list");
                    for (int i = 0; i < array.size(); i++) {
                        HashMap<String, Object> item = (HashMap) array.get(i);
                        CityItem payment = parseItem(item);
                        if (payment != null) {
                            paymentInfo.payments.add(payment);
                        }
                    }
                }
                // 解析统计信息
                if (object.containsKey("count") && object.get("count") instanceof HashMap) {
                    HashMap<String, Object> count = (HashMap) object.get("count");
                    // total is accepted as an Integer or as numeric text, so "3" gives 3. The
                    // remaining counters must already be Integer or Boolean objects.
                    if ( count.get("total") instanceof Integer ) {
                        paymentInfo.total = (Integer) count.get("total");
                    } else {
                        paymentInfo.total = Integer.parseInt((String)count.get("total"));
                    }
                    paymentInfo.perPage = (Integer) count.get("perpage");
                    paymentInfo.pageAll = (Integer) count.get("pageall");
                    paymentInfo.pageNow = (Integer) count.get("pagenow");
                    paymentInfo.paged = (Boolean) count.get("paged");
                }
            }
        }
    }
	
}
