/*
 * Parses one page of prize records. parseData turns each data.list entry into a PrizeResult
 * through parseRecord, appends it to recordPage.records, then copies the paging counters from
 * data.count. recordPage is built in the constructor, so it is non-null when the response holds no
 * data, and repeated calls append to it.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RecordListResponse extends BaseResponse implements Serializable {

	public PrizeList recordPage;

    public RecordListResponse() {
        recordPage = new PrizeList();
    }

	/**
	 * productid fills the record's id. All nine fields are plain (String) casts, so absent keys
	 * stay null and numeric values throw ClassCastException.
	 */
	private PrizeResult parseRecord(HashMap<String, Object> data) {	        
        PrizeResult record = new PrizeResult();        
        record.orderId = (String) data.get("orderid");
        record.id = (String) data.get("productid");
        record.userId = (String) data.get("userid");
        record.buyTime = (String) data.get("buytime");
        record.flag= (String) data.get("flag");
        record.overTime = (String) data.get("overtime");
        record.beginTime = (String) data.get("begintime");
        record.img = (String) data.get("img");
        record.number = (String) data.get("number");
        
        
        return record;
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
                        PrizeResult record = parseRecord(item);
                        if (record != null) {
                        	recordPage.records.add(record);
                        }
                    }
                }
                // 解析统计信息
                if (object.containsKey("count") && object.get("count") instanceof HashMap) {
                    HashMap<String, Object> count = (HashMap) object.get("count");
                    // A total of 12 or "12" both yield 12, while a missing total reaches
                    // Integer.parseInt as null and throws NumberFormatException. perpage, pageall,
                    // pagenow and paged must already be Integer and Boolean objects.
                    if ( count.get("total") instanceof Integer ) {
                    	recordPage.total = (Integer) count.get("total");
                    } else {
                    	recordPage.total = Integer.parseInt((String)count.get("total"));
                    }
                    recordPage.perPage = (Integer) count.get("perpage");
                    recordPage.pageAll = (Integer) count.get("pageall");
                    recordPage.pageNow = (Integer) count.get("pagenow");
                    recordPage.paged = (Boolean) count.get("paged");
                }
            }
        }
    }
	
}
