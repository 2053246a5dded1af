/*
 * Fills page with SalaryRecord rows from "data"."list" and with paging counts from "data"."count".
 * parseData checks the two blocks independently, so either can be present without the other.
 * parseSalaryRecord casts each field straight to String.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class SalaryRecordListResponse extends BaseResponse {
	
	public PageList page = new PageList();
	
	/**
	 * Every field is a direct String cast: if the decoded map holds a number for a key such as id,
	 * the cast throws ClassCastException. Missing keys give null.
	 */
	private SalaryRecord parseSalaryRecord(HashMap<String, Object> recordMap) {
		SalaryRecord record = new SalaryRecord();
		record.id = (String)recordMap.get("id");
		record.user = (String)recordMap.get("uid");
		record.user = (String)recordMap.get("uname");
		
		record.dealMoney = (String)recordMap.get("deal_money");
		record.salaryPre = (String)recordMap.get("salary_pre");
		record.salaryMoney = (String)recordMap.get("salary_money");	
		record.type = (String)recordMap.get("type");
		record.addTime = (String)recordMap.get("addtime");
		
		return record;
	}
	@Override
	protected void parseData(HashMap<String, Object> response) {
		if (response.containsKey("data")) {
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> container = (HashMap<String, Object>)response.get("data");
				if (container != null && container.size() >= 1) {
					if (container.containsKey("list"))
						if (container.get("list") instanceof ArrayList) {
							ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>)container.get("list");
							for (int i = 0; i < rows.size(); i++) {
								SalaryRecord record = parseSalaryRecord(rows.get(i));
								if (record != null) {
									page.list.add(record);
								}
							}
						}
					if (container.containsKey("count"))
						if (container.get("count") instanceof HashMap) {
							HashMap<String, Object> pagination = (HashMap<String, Object>)container.get("count");
							// total may arrive as an Integer or as text, and "25" is parsed to 25.
							// A missing total reaches parseInt as null and throws
							// NumberFormatException.
							if(pagination.get("total") instanceof Integer) page.total = (Integer)pagination.get("total");
							else page.total = Integer.parseInt((String)pagination.get("total"));
							// The remaining paging values are cast without conversion, so they
							// must already be Integer or Boolean in the map.
							page.perPage = (Integer)pagination.get("perpage");
							page.pageAll = (Integer)pagination.get("pageall");
							page.pageNow = (Integer)pagination.get("pagenow");
							page.paged = (Boolean)pagination.get("paged");
						}
				}
			}
		}
	}

}
