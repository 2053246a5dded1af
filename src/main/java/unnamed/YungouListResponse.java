/*
 * Turns a yungou list answer into a GroupBuyList: each entry of data.list becomes a GroupBuyItem,
 * and data.count fills the page counters. Items are appended to page.items, so calling parseData
 * again adds to the same page.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class YungouListResponse extends BaseResponse implements Serializable
{
	public GroupBuyList page = new GroupBuyList();

	/**
	 * Reads every field as text, with "" for a missing key and "0" for display. The key names
	 * differ from the fields in two places: img fills image and realSalesNum fills joinCount.
	 */
	private GroupBuyItem parseProduct (HashMap<String, Object> item)
	{
		GroupBuyItem result = new GroupBuyItem();
		result.id = ValueUtils.toText(item.get("id"), "");
		result.flag = ValueUtils.toText(item.get("flag"), "");
		result.name = ValueUtils.toText(item.get("name"), "");
		result.image = ValueUtils.toText(item.get("img"), "");
		result.price = ValueUtils.toText(item.get("price"), "");
		result.nowPrice = ValueUtils.toText(item.get("nowprice"), "");
		result.order = ValueUtils.toText(item.get("order"), "");
		result.yungou = ValueUtils.toText(item.get("yungou"), "");
		result.totalSalesNum = ValueUtils.toText(item.get("totalSalesNum"), "");
		result.joinCount = ValueUtils.toText(item.get("realSalesNum"), "");
		result.remainSalesNum = ValueUtils.toText(item.get("remainSalesNum"), "");
		result.status = ValueUtils.toText(item.get("status"), "");
		result.display = ValueUtils.toText(item.get("display"), "0");

		return result;
	}

	@Override
	protected void parseData (HashMap<String, Object> data)
	{
		// Nothing is read unless data is a map with at least one entry; otherwise the page keeps
		// its initial state.
		if (data.containsKey("data") && data.get("data") instanceof HashMap)
		{
			HashMap<String, Object> dataItem = (HashMap<String, Object>)data.get("data");
			if (dataItem != null && dataItem.size() >= 1)
			{
				if (dataItem.containsKey("list") && dataItem.get("list") instanceof ArrayList)
				{
					ArrayList<HashMap<String, Object>> list = (ArrayList)dataItem.get("list");
					for (int i = 0; i < list.size(); i ++)
					{
						GroupBuyItem product = parseProduct(list.get(i));
						if (product != null)
							page.items.add(product);
					}
				}

				if (dataItem.containsKey("count") && dataItem.get("count") instanceof HashMap)
				{
					HashMap<String, Object> counts = (HashMap<String, Object>)dataItem.get("count");
					// total may arrive as a number or as text: 25 is used as it is, and "25" is
					// parsed to 25. perpage, pageall and pagenow must be Integer and paged must be
					// Boolean, or the cast throws ClassCastException. A missing key gives null,
					// and unboxing null throws NullPointerException.
					if (counts.get("total") instanceof Integer)
						page.total = (Integer)counts.get("total");
					else
						page.total = Integer.parseInt((String)counts.get("total"));

					page.perPage = (Integer)counts.get("perpage");
					page.pageAll = (Integer)counts.get("pageall");
					page.pageNow = (Integer)counts.get("pagenow");
					page.paged = (Boolean)counts.get("paged");
				}
			}
		}
	}
}
