/*
 * Parses one page of rebate entries into userPage. parseData turns each data.list map into a
 * RebateInfo through parseUser, appends it to userPage.users, and then reads the paging counters
 * from data.count. userPage exists from construction, so it can be read when the payload is empty,
 * and each call appends to the same list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class UserListResponse extends BaseResponse implements Serializable {

    public UserPage userPage;

    public UserListResponse() {
        userPage = new UserPage();
    }

	/**
	 * uid is copied into both uid and userId, so the two match after parsing. Every field is a
	 * (String) cast, leaving absent keys null and throwing ClassCastException on numeric values.
	 */
	private RebateInfo parseUser(HashMap<String, Object> data) {	        
        RebateInfo rebate = new RebateInfo();        
        rebate.uid = (String) data.get("uid");
        rebate.userId = (String) data.get("uid");
        rebate.totalMoney = (String) data.get("total_money");
        rebate.salaryMoney = (String) data.get("salary_money");
        rebate.regTime = (String) data.get("regtime");
        rebate.phone = (String) data.get("phone");
        rebate.isSeller = (String) data.get("is_seller");
        
        
        return rebate;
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
                        RebateInfo rebateInfo = parseUser(item);
                        if (rebateInfo != null) {
                        	userPage.users.add(rebateInfo);
                        }
                    }
                }
                // 解析统计信息
                if (object.containsKey("count") && object.get("count") instanceof HashMap) {
                    HashMap<String, Object> count = (HashMap) object.get("count");
                    // Accepts total as an Integer or as numeric text, so "40" gives 40. A missing
                    // total throws NumberFormatException from Integer.parseInt(null).
                    if ( count.get("total") instanceof Integer ) {
                    	userPage.total = (Integer) count.get("total");
                    } else {
                    	userPage.total = Integer.parseInt((String)count.get("total"));
                    }
                    // The page counters and the paged flag are cast directly and must arrive as
                    // Integer and Boolean objects.
                    userPage.perPage = (Integer) count.get("perpage");
                    userPage.pageAll = (Integer) count.get("pageall");
                    userPage.pageNow = (Integer) count.get("pagenow");
                    userPage.paged = (Boolean) count.get("paged");
                }
            }
        }
    }
	
}
