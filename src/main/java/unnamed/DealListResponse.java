/*
 * Parses the "data"."list" array of a decoded response into ProductPage entries appended to deals.
 * Each entry goes through parseDeal, which reads the page's text fields and sends every "product"
 * element to parseProduct. parseProduct in turn collects tags and "cuts" coupons through parseTag
 * and parseDiscount. Unlike DealDetailResponse, this parser reads no paging counts, tc, needknow,
 * rebate_money or limit_level.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DealListResponse extends BaseResponse {

	public ArrayList<ProductPage> deals;

	/**
	 * deals is created here so that parseData can append without a null check; it stays empty when
	 * the response lacks a list.
	 */
	public DealListResponse () {
		deals = new ArrayList<ProductPage>();
	}
	
	/**
	 * The paging fields of ProductPage (total, pageSize, page and the rest) are never set here,
	 * whatever the entry contains.
	 */
	private ProductPage parseDeal(HashMap<String, Object> collection) {
		ProductPage item = new ProductPage();
		item.id = ValueUtils.toText(collection.get("id"), "-1");
		item.title = ValueUtils.toText(collection.get("name"), "");
		item.intro = ValueUtils.toText(collection.get("intro"), "");
		item.pic = ValueUtils.toText(collection.get("pic"), "");
		item.type = ValueUtils.toText(collection.get("type"), "");
		item.link = ValueUtils.toText(collection.get("link"), "http://");
		if (collection.containsKey("product"))
			if (collection.get("product") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> products = (ArrayList<HashMap<String, Object>>)collection.get("product");
				for (int i = 0; i < products.size(); i++) {
					Product product = parseProduct(products.get(i));
					if (product != null) item.products.add(product);
				}
			}
		return item;
	}

	/**
	 * Keys map onto fields under different names, for example "name" into type and "price" into
	 * rating. surplus gets 999 as its fallback, where ShopDetailResponse uses 0.
	 */
	private Product parseProduct(HashMap<String, Object> product) {
		Product item = new Product();

		item.id = ValueUtils.toText(product.get("id"), "");
		item.name = ValueUtils.toText(product.get("category"), "");
		item.city = ValueUtils.toText(product.get("city"), "");
		/* Remaining stock. */
		item.limit = ValueUtils.toInteger(product.get("surplus"), 999);
		item.onSale = ValueUtils.toBoolean(product.get("favorite"), false);
		// Direct casts: a missing key gives null, and a non-String value throws
		// ClassCastException.
		item.region = (String)product.get("city_place_region");
		item.price = (String)product.get("city_place_street");
		item.type = ValueUtils.toText(product.get("name"), "");
		item.salesNum = ValueUtils.toText(product.get("flag"), "");
		item.rating = ValueUtils.toDouble(product.get("price"), (double)0.0);
		item.discount = ValueUtils.toDouble(product.get("nowprice"), (double)0.0);
		item.image = ValueUtils.toText(product.get("img"), "");		
		// Only the ArrayList type is checked at runtime; null passes and the elements are not
		// checked.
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
		
		if (product.containsKey("tags"))
			if (product.get("tags") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> tags = (ArrayList<HashMap<String, Object>>)product.get("tags");
				
				for (int i = 0; i < tags.size(); i++) {
					ImageItem tag = parseTag(tags.get(i));
					if (tag != null) item.images.add(tag);
				}
			}
		// Coupons are read from the nested "cuts"."cuts" list; a wrong type at either level leaves
		// item.coupons unchanged.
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
		return item;
	}

	private Coupon parseDiscount(HashMap<String, Object> map) {
		Coupon item = new Coupon();
		item.amount = ValueUtils.toDouble(map.get("cut"), (double)0.0);
		item.id = ValueUtils.toText(map.get("flag"), (String)null);
		item.used = ValueUtils.toBoolean(map.get("enable"),false);
		item.expire=  ValueUtils.toText(map.get("desc"), (String)null);
		return item;
	}
	/**
	 * Puts id into title, name into url and desc into thumb, each with a null fallback.
	 */
	private ImageItem parseTag(HashMap<String, Object> map) {
		ImageItem item = new ImageItem();
		item.title = ValueUtils.toText(map.get("id"), (String)null);
		item.url = ValueUtils.toText(map.get("name"), (String)null);
		item.thumb = ValueUtils.toText(map.get("desc"), (String)null);
		return item;
	}

	@Override
	protected void parseData(HashMap<String, Object> response) {
		// A missing or wrongly typed data or list leaves deals empty. The elements themselves are
		// cast unchecked, so a list entry that is not a map throws ClassCastException inside the
		// loop.
		if (response.containsKey("data"))
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> container = (HashMap<String, Object>)response.get("data");
				if (container != null && container.size() >= 1)
					if (container.containsKey("list"))
						if (container.get("list") instanceof ArrayList) {
							ArrayList<HashMap<String, Object>> collections = (ArrayList<HashMap<String, Object>>)container.get("list");
							for (int i = 0; i < collections.size(); i++) {
								ProductPage item = parseDeal(collections.get(i));
								if (item != null) deals.add(item);
							}
						}
			}
	}

}
