/*
 * Builds one ProductPage from the map at "data"."result" of a decoded response and stores it in
 * deal. parseData guards each nesting level with containsKey and instanceof. parseDeal then fills
 * the page's text and paging fields and passes each "product" element to parseProduct.
 * parseProduct maps a flat product record onto Product and descends into four nested structures
 * (tags, cuts, tc and needknow), each handled by its own small parser. Most scalar fields go
 * through ValueUtils with a per-field fallback argument; a few are cast directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DealDetailResponse extends BaseResponse {

	/**
	 * Stays null when the response has no usable "data"."result" map.
	 */
	public ProductPage deal;
	
	private ProductPage parseDeal(HashMap<String, Object> collection) {
		ProductPage item = new ProductPage();
		item.id = ValueUtils.toText(collection.get("id"), "-1");
		item.title = ValueUtils.toText(collection.get("name"), "");
		item.intro = ValueUtils.toText(collection.get("intro"), "");
		item.pic = ValueUtils.toText(collection.get("pic"), "");
		item.type = ValueUtils.toText(collection.get("type"), "");
		item.link = ValueUtils.toText(collection.get("link"), "http://");
		// A "product" value that is not a list is ignored, leaving item.products as ProductPage
		// created it.
		if (collection.containsKey("product"))
			if (collection.get("product") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> products = (ArrayList<HashMap<String, Object>>)collection.get("product");
				for (int i = 0; i < products.size(); i++) {
					Product product = parseProduct(products.get(i));
					if (product != null) item.products.add(product);
				}
			}
		// Paging fields default to 0, and loaded to true, when "count" lacks them.
		if (collection.containsKey("count") && collection.get("count") instanceof HashMap) {
			HashMap<String, Object> pagination = (HashMap<String, Object>)collection.get("count");
			item.total = ValueUtils.toInteger(pagination.get("total"), 0);
			item.pageSize = ValueUtils.toInteger(pagination.get("perpage"), 0);
			item.pageCount = ValueUtils.toInteger(pagination.get("pageall"), 0);
			item.page = ValueUtils.toInteger(pagination.get("pagenow"), 0);
			item.loaded = ValueUtils.toBoolean(pagination.get("paged"), true);
		}
		return item;
	}
	
	/**
	 * The mapping goes by key, not by matching names: "category" goes into name, "name" into type,
	 * "price" into rating, "nowprice" into discount and "flag" into salesNum. Keep these pairings
	 * when editing.
	 */
	private Product parseProduct(HashMap<String, Object> product) {
		Product item = new Product();

		item.id = ValueUtils.toText(product.get("id"), "");
		item.name = ValueUtils.toText(product.get("category"), "");
		item.city = ValueUtils.toText(product.get("city"), "");
		/* Remaining stock. */
		item.limit = ValueUtils.toInteger(product.get("surplus"), 999);
		item.onSale = ValueUtils.toBoolean(product.get("favorite"), false);
		// These two are direct casts with no fallback: a missing key gives null, and a non-String
		// value throws ClassCastException.
		item.region = (String)product.get("city_place_region");
		item.price = (String)product.get("city_place_street");
		item.type = ValueUtils.toText(product.get("name"), "");
		item.salesNum = ValueUtils.toText(product.get("flag"), "");
		item.rating = ValueUtils.toDouble(product.get("price"), (double)0.0);
		item.discount = ValueUtils.toDouble(product.get("nowprice"), (double)0.0);
		item.image = ValueUtils.toText(product.get("img"), "");		
		// The cast checks only that the value is an ArrayList, and null passes. Element types are
		// unchecked, so a non-String element fails only when it is read as a String.
		item.tags = (ArrayList<String>)product.get("imgs");
		item.brand = ValueUtils.toText(product.get("intro"), "");
		item.description = ValueUtils.toText(product.get("is_countdown"),"0");
		item.startTime = ValueUtils.toLong(product.get("begintime"), (long)0);
		item.endTime = ValueUtils.toLong(product.get("overtime"), (long)0);
		item.stock = ValueUtils.toLong(product.get("time_remain"), (long)0);
		item.code = ValueUtils.toText(product.get("type"), "");
		item.weight = ValueUtils.toDouble(product.get("discount"), (double)0.0);		
		item.sort = ValueUtils.toInteger(product.get("sells_count"), 0);
		item.status = ValueUtils.toInteger(product.get("succ_buyers"), 0);

		item.series = ValueUtils.toText(product.get("gdistance"), "0");
		// 返现金额
		item.score = ValueUtils.toDouble(product.get("rebate_money"), (double)0.0);
		// 用户等级限制
		item.count= ValueUtils.toInteger(product.get("limit_level"), 0);
		
		// Tag entries become ImageItems appended to item.images, not to item.tags, which holds the
		// "imgs" list set above.
		if (product.containsKey("tags"))
			if (product.get("tags") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> tags = (ArrayList<HashMap<String, Object>>)product.get("tags");
				
				for (int i = 0; i < tags.size(); i++) {
					ImageItem tag = parseTag(tags.get(i));
					if (tag != null) item.images.add(tag);
				}
			}
		// Coupons sit one level deeper, under "cuts"."cuts". A wrong type at either level skips
		// coupons entirely, and the outer map is read for nothing else.
		if (product.containsKey("cuts") && product.get("cuts") instanceof HashMap) {
			HashMap<String, Object> cuts = (HashMap<String, Object>)product.get("cuts");
			if(cuts.containsKey("cuts") && cuts.get("cuts") instanceof ArrayList) {
				ArrayList<HashMap<String,Object>> coupons = (ArrayList<HashMap<String,Object>>) cuts.get("cuts");
				for(int i=0; i< coupons.size(); i++) {
					Coupon coupon = parseDiscount(coupons.get(i));
					if (item != null) item.coupons.add(coupon);
				}
			}
		}
		// Each "tc" entry becomes an Attachment stored in item.comments.
		if(product.containsKey("tc") && product.get("tc") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> tc = (ArrayList<HashMap<String, Object>>)product.get("tc");
			for (int i = 0; i < tc.size(); i++) {
				Attachment option = parsePackageOption(tc.get(i));
				if (option != null) item.comments.add(option);
			}
		}
		if(product.containsKey("needknow") && product.get("needknow") instanceof HashMap) {
			HashMap<String, Object> notice = (HashMap<String, Object>)product.get("needknow");
			// The notice is parsed when the map has at least one entry.
			if (notice != null && notice.size() >= 1) item.shop = parseDealNotice(notice);
		}
		return item;
	}

	/**
	 * The id and expire fields get a null fallback, so code reading a Coupon must handle null
	 * there.
	 */
	private Coupon parseDiscount(HashMap<String, Object> map) {
		Coupon item = new Coupon();
		item.amount = ValueUtils.toDouble(map.get("cut"), (double)0.0);
		item.id = ValueUtils.toText(map.get("flag"), (String)null);
		item.used = ValueUtils.toBoolean(map.get("enable"),false);
		item.expire=  ValueUtils.toText(map.get("desc"), (String)null);
		return item;
	}

	
	private ImageItem parseTag(HashMap<String, Object> map) {
		ImageItem item = new ImageItem();
		item.title = ValueUtils.toText(map.get("id"), (String)null);
		item.url = ValueUtils.toText(map.get("name"), (String)null);
		item.thumb = ValueUtils.toText(map.get("desc"), (String)null);
		return item;
	}

	/**
	 * All three package values, including number and price, are kept as text with an empty-string
	 * fallback.
	 */
	private Attachment parsePackageOption(HashMap<String, Object> map) {
		Attachment item = new Attachment();
		item.name = ValueUtils.toText(map.get("pack_name"), "");
		item.url = ValueUtils.toText(map.get("pack_num"), "");
		item.type = ValueUtils.toText(map.get("pack_price"), "");
		return item;
	}
	
	/**
	 * Every notice field falls back to null, so a needknow map that lacks a key yields a null
	 * field rather than an empty string.
	 */
	private NeedKnowInfo parseDealNotice(HashMap<String, Object> map) {
		NeedKnowInfo item = new  NeedKnowInfo();
		item.validDate = ValueUtils.toText(map.get("valid_date"), (String) null);
		item.useTime = ValueUtils.toText(map.get("usetime"), (String) null);
		item.unuseTime = ValueUtils.toText(map.get("unuse_time"), (String) null);
		item.reminder = ValueUtils.toText(map.get("reminder"), (String) null);
		item.sellerService = ValueUtils.toText(map.get("seller_service"), (String) null);
		item.distribution = ValueUtils.toText(map.get("distribution"), (String) null);
		item.afterSales = ValueUtils.toText(map.get("after_sales"), (String) null);
		item.special = ValueUtils.toText(map.get("special"), (String) null);
		
		return item;
	}
	
	@Override
	protected void parseData(HashMap<String, Object> response) {
		// Nothing is assigned unless data is a non-empty map holding a "result" map; otherwise
		// deal keeps its prior value.
		if (response.containsKey("data"))
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> container = (HashMap<String, Object>)response.get("data");
				if (container != null && container.size() >= 1)
					if (container.containsKey("result") && container.get("result") instanceof HashMap)
						this.deal = parseDeal((HashMap<String, Object>)container.get("result"));
			}					
	}

}
