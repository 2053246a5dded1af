/*
 * Parses one page of sellers from the server answer into sellerPage. parseData reads "data" then
 * "list" for the sellers, each turned into a Seller by parseShop, and "data" then "count" for the
 * paging counters. Each part is read only when present with the expected type, so a missing or
 * mistyped part leaves the ResultPage defaults: an empty list, zero counters and paged true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class SellerListResponse extends BaseResponse {

	/**
	 * Created with the object, so callers get an empty page rather than null when parsing finds
	 * nothing.
	 */
	public ResultPage sellerPage= new ResultPage();
	
	private Seller parseShop(HashMap<String, Object> shop) {
		Seller seller = new Seller();
		seller.id = ValueUtils.toText(shop.get("id"), "");
		seller.userId = ValueUtils.toText(shop.get("userid"), "");
		seller.sellerName = ValueUtils.toText(shop.get("sellername"), "");
		seller.sellerPhone = ValueUtils.toText(shop.get("sellerphone"), "");
		seller.address = ValueUtils.toText(shop.get("selleraddress"), "");
		seller.sellerUrl = ValueUtils.toText(shop.get("sellerurl"), "");
		seller.sellerMap = ValueUtils.toText(shop.get("sellermap"), "");
		seller.area = ValueUtils.toText(shop.get("area"), "");
		seller.img = ValueUtils.toText(shop.get("img"), "");		
		// The image list is cast as it came from the map, without conversion; a missing key leaves
		// it null.
		seller.imgs = (ArrayList<String>)shop.get("imgs");		
		seller.priceAvg = ValueUtils.toText(shop.get("price_avg"), "");
		seller.category = ValueUtils.toText(shop.get("category"), "");
		seller.street = ValueUtils.toText(shop.get("street"), "");
		// 0.0 is the fallback handed to toFloat for the comment score.
		seller.commentScore = ValueUtils.toFloat(shop.get("commentscore"), (float)0.0);
		seller.commentNums = ValueUtils.toText(shop.get("commentnums"), "");
		// Distance is read from the "gdistance" key, with "0" as its fallback.
		seller.distance = ValueUtils.toText (shop.get("gdistance"), "0");
		//商家保证金
		seller.assureMoney = ValueUtils.toText(shop.get("assure_money"), (String)null);
		// Coordinates use null as the fallback, unlike the "" of most other fields.
		seller.longitude = ValueUtils.toText(shop.get("longitude"), (String)null);
		seller.latitude = ValueUtils.toText(shop.get("latitude"), (String)null);
		return seller;
	}

	@Override
	protected void parseData(HashMap<String, Object> response) {
		if (response.containsKey("data"))
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> container = (HashMap<String, Object>)response.get("data");
				if (container != null && container.size() >= 1) {
					if (container.containsKey("list"))
						if (container.get("list") instanceof ArrayList) {
							ArrayList<HashMap<String, Object>> sellers = (ArrayList<HashMap<String, Object>>)container.get("list");
							// Sellers are appended in the order the server lists them.
							for (int i = 0; i < sellers.size(); i++) {
								Seller shop = parseShop(sellers.get(i));
								if (shop != null) 
									sellerPage.list.add(shop);
							}
						}
					if (container.containsKey("count"))
						if (container.get("count") instanceof HashMap) {
							HashMap<String, Object> pagination = (HashMap<String, Object>)container.get("count");
							// The fallbacks match ResultPage's own defaults; for instance a count
							// of {"total":45,"perpage":20,"pagenow":1} with no "pageall" gives
							// total 45, perPage 20, pageNow 1 and pageAll 0.
							sellerPage.total = ValueUtils.toInteger(pagination.get("total"), 0);
							sellerPage.perPage = ValueUtils.toInteger(pagination.get("perpage"), 0);
							sellerPage.pageAll= ValueUtils.toInteger(pagination.get("pageall"), 0);
							sellerPage.pageNow = ValueUtils.toInteger( pagination.get("pagenow"), 0);
							sellerPage.paged = ValueUtils.toBoolean(pagination.get("paged"), true);
						}
				}
			}
	}

}
