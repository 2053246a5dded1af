/*
 * Builds a paged CollectionList of Product entries from data.list, one per element in list order,
 * and copies the paging numbers from data.count. Its parseProduct maps a shorter set of keys than
 * the detail response and passes different second arguments to ValueUtils, such as "" for most
 * text and 999 for surplus. The parseTag and parseCut helpers turn tags into ImageItem entries and
 * cuts.cuts into Coupon entries. productList is created with the object and its items list is only
 * appended to, so parsing twice into one instance accumulates products.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品列表 Response
 * 
 */
public class ProductListResponse extends BaseResponse {
	
	public CollectionList productList = new CollectionList();
	
	@SuppressWarnings("unchecked")
	private Product parseProduct(HashMap<String, Object> productMap) {

		Product product = new Product();
		
		product.id = ValueUtils.toText(productMap.get("id"), "");
		product.name = ValueUtils.toText(productMap.get("category"), "");
		product.city = ValueUtils.toText(productMap.get("city"), "");
		// surplus is read into limit with 999 as second argument, the only non-zero numeric second
		// argument in this method.
		product.limit = ValueUtils.toInteger(productMap.get("surplus"), 999);
		product.onSale = ValueUtils.toBoolean(productMap.get("favorite"), false);
		// region and price use direct casts, unlike the ValueUtils reads around them, so a
		// non-string value throws ClassCastException and a missing one stays null.
		product.region = (String) productMap.get("city_place_region");
		product.price = (String) productMap.get("city_place_street");
		product.type = ValueUtils.toText(productMap.get("name"), "");
		product.salesNum = ValueUtils.toText(productMap.get("flag"), "");
		product.rating = ValueUtils.toDouble(productMap.get("price"), 0.0D);
		product.discount = ValueUtils.toDouble(productMap.get("nowprice"), 0.0D);
		product.image = ValueUtils.toText(productMap.get("img"), "");
		// imgs is cast unchecked into tags, so a non-list value throws ClassCastException and its
		// elements are not checked to be String.
		product.tags = (ArrayList<String>) productMap.get("imgs");
		product.brand = ValueUtils.toText(productMap.get("intro"), "");
		product.description = ValueUtils.toText(productMap.get("is_countdown"),"0");
		product.startTime = ValueUtils.toLong(productMap.get("begintime"), 0L);
		product.endTime = ValueUtils.toLong(productMap.get("overtime"), 0L);
		product.stock = ValueUtils.toLong(productMap.get("time_remain"), 0L);
		product.code = ValueUtils.toText(productMap.get("type"), "");
		
		product.weight = ValueUtils.toDouble(productMap.get("discount"), 0.0D);
		product.sort = ValueUtils.toInteger(productMap.get("sells_count"), 0);
		product.status = ValueUtils.toInteger(productMap.get("succ_buyers"), 0);
		// gdistance is read only by this list parse, stored as text in series with "0" as second
		// argument.
		product.series = ValueUtils.toText(productMap.get("gdistance"), "0");
		product.score = ValueUtils.toDouble(productMap.get("rebate_money"), 0.0D);
		product.count = ValueUtils.toInteger(productMap.get("limit_level"), 0);
		product.remark = ValueUtils.toText(productMap.get("yungou"), "0");
		
		// 标签
		if (productMap.containsKey("tags")) {

			// Each tag map becomes an ImageItem through parseTag and is appended to images in list
			// order.
			Object item = productMap.get("tags");
			if (item instanceof ArrayList) {
				
				ArrayList<HashMap<String, Object>> tagMapList = (ArrayList<HashMap<String, Object>>) item;
				for (int tagCount = 0; tagCount < tagMapList.size(); tagCount++) {

					ImageItem image = parseTag(tagMapList.get(tagCount));
					if (image != null) {
						product.images.add(image);
					}
				}
			}
		}
	
		// 优惠券
		if (productMap.containsKey("cuts")) {
			
			// The outer cuts map only wraps the coupon list, which sits under its own cuts key.
			Object item = productMap.get("cuts");
			if (item instanceof HashMap) {
			
				HashMap<String, Object> cuts = (HashMap<String, Object>) item;
				if (cuts.containsKey("cuts")) {

					item = cuts.get("cuts");
					if (item instanceof ArrayList) {

						ArrayList<HashMap<String, Object>> cutMapList = (ArrayList<HashMap<String, Object>>) item;
						for (int cutCount = 0; cutCount < cutMapList.size(); cutCount++) {

							Coupon cut = parseCut(cutMapList.get(cutCount));
							if (product != null) {
								
								product.coupons.add(cut);
							}
						}
					}
				}
			}
		}
	
		return product;

	}

	/**
	 * Maps cut to amount as a double, flag to id, enable to used and desc to expire, the same keys
	 * the detail response uses.
	 */
	private Coupon parseCut(HashMap<String, Object> cutMap) {

		Coupon cut = new Coupon();
		cut.amount = ValueUtils.toDouble(cutMap.get("cut"), 0.0D);
		cut.id = ValueUtils.toText(cutMap.get("flag"), null);
		cut.used = ValueUtils.toBoolean(cutMap.get("enable"), false);
		cut.expire = ValueUtils.toText(cutMap.get("desc"), null);
		return cut;
	}
	
	/**
	 * The id, name and desc keys fill title, url and thumb, the same mapping as the detail
	 * response.
	 */
	private ImageItem parseTag(HashMap<String, Object> tagMap) {

		ImageItem tag = new ImageItem();
		tag.title = ValueUtils.toText(tagMap.get("id"), null);
		tag.url = ValueUtils.toText(tagMap.get("name"), null);
		tag.thumb = ValueUtils.toText(tagMap.get("desc"), null);
		
		return tag;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object item = responseMap.get("data");
			if (item instanceof HashMap) {

				HashMap<String, Object> dataMap = (HashMap<String, Object>) item;
				
				if (dataMap != null && dataMap.size() >= 1) {

					if (dataMap.containsKey("list")) {

						Object list = dataMap.get("list");
						if (list instanceof ArrayList) {

							// Entries are cast to maps without a check, so a non-map element
							// throws ClassCastException when passed to parseProduct.
							ArrayList<HashMap<String, Object>> productMapList = (ArrayList<HashMap<String, Object>>) list;
							for (int productCount = 0; productCount < productMapList.size(); productCount++) {

								Product product = parseProduct(productMapList.get(productCount));
								if (product != null) {

									productList.items.add(product);
								}
							}
						}
					}
					
					if (dataMap.containsKey("count")) {
						
						Object count = dataMap.get("count");
						if (count instanceof HashMap) {
							
							HashMap<String, Object> countMap = (HashMap<String, Object>) count;
							// The count map holds perpage, pageall and pagenow, which land in
							// pageSize, pageAll and page; paged passes true as second argument.
							productList.total = ValueUtils.toInteger(countMap.get("total"), 0);
							productList.pageSize = ValueUtils.toInteger(countMap.get("perpage"), 0);
							productList.pageAll = ValueUtils.toInteger(countMap.get("pageall"), 0);
							productList.page = ValueUtils.toInteger(countMap.get("pagenow"), 0);
							productList.paged = ValueUtils.toBoolean(countMap.get("paged"), true);
							
						}
					}
				}
			}
		}
	}

}
