/*
 * Builds one Product from the response's data map. parseData hands the map to parseProduct, which
 * copies scalar keys onto Product fields and then walks nested structures through small parse
 * helpers. Tags become ImageItem entries, entity entries become Brand specs holding AttrValue
 * items, tc entries become Attachment packs, needknow becomes a NeedKnowInfo, cuts.cuts becomes
 * Coupon entries, and summary supplies rank and ratio. Many fields are filled from keys with
 * unrelated names, so the key in each call decides what a field holds. Each nested block is
 * guarded by containsKey and instanceof, so a missing or wrongly typed block is skipped without
 * failing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 产品详情 Response
 * 
 */
public class ProductDetailResponse extends BaseResponse {

	public Product product;
	
	/**
	 * Lists such as images, specs, comments and coupons are appended to, never assigned, so they
	 * must already exist on a new Product.
	 */
	@SuppressWarnings("unchecked")
	private Product parseProduct(HashMap<String, Object> productMap) {

		Product product = new Product();
		product.id = ValueUtils.toText(productMap.get("id"), null);
		// name is filled from category, and type later from name; when changing a field, follow
		// the key it is read from.
		product.name = ValueUtils.toText(productMap.get("category"), null);
		product.onSale = ValueUtils.toBoolean(productMap.get("favorite"), false);
		product.city = ValueUtils.toText(productMap.get("city"), null);
		product.region = ValueUtils.toText(productMap.get("city_place_region"), null);
		product.price = ValueUtils.toText(productMap.get("city_place_street"), null);
		product.type = ValueUtils.toText(productMap.get("name"), null);
		product.salesNum = ValueUtils.toText(productMap.get("flag"), null);
		// The price and nowprice keys become doubles in rating and discount, while the price field
		// itself was filled as text from city_place_street.
		product.rating = ValueUtils.toDouble(productMap.get("price"), 0.0D);
		product.discount = ValueUtils.toDouble(productMap.get("nowprice"), 0.0D);
		product.image = ValueUtils.toText(productMap.get("img"), null);
		// Unchecked cast: a non-list "imgs" value fails here with ClassCastException, and the
		// elements are not checked to be String.
		product.tags = (ArrayList<String>) productMap.get("imgs");
		
		// 标签
		if (productMap.containsKey("tags")) {

			// Each tag map becomes an ImageItem through parseTag and is appended to images; tags
			// holds the imgs list instead.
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
		
		// begintime and overtime become startTime and endTime as longs, and time_remain fills
		// stock.
		product.brand = ValueUtils.toText(productMap.get("intro"), null);
		product.startTime = ValueUtils.toLong(productMap.get("begintime"), 0L);
	    product.endTime = ValueUtils.toLong(productMap.get("overtime"), 0L);
		product.stock = ValueUtils.toLong(productMap.get("time_remain"), null);
		product.code = ValueUtils.toText(productMap.get("type"), null);
		
		// cue, is_countdown and yungou are the text reads that pass "", "0" and "0" as second
		// arguments; the other reads in this stretch pass null or zero.
		product.summary = ValueUtils.toText(productMap.get("cue"), "");
		product.weight = ValueUtils.toDouble(productMap.get("discount"), 0.0D);
		product.sort = ValueUtils.toInteger(productMap.get("sells_count"), 0);
		product.status = ValueUtils.toInteger(productMap.get("succ_buyers"), 0);
		product.color = ValueUtils.toText(productMap.get("sellerid"), null);
		product.description = ValueUtils.toText(productMap.get("is_countdown"),"0");
		product.size = ValueUtils.toText(productMap.get("sellername"), null);
		product.material = ValueUtils.toText(productMap.get("sellerphone"), null);
		product.origin = ValueUtils.toText(productMap.get("selleraddress"), null);
		product.model = ValueUtils.toText(productMap.get("content"), null);
		// sellermap is cast without a check, so a non-list value throws ClassCastException and its
		// entries are not verified as LinkedHashMap.
		product.sellerMap = (ArrayList<LinkedHashMap<String,Object>>) productMap.get("sellermap");
		
		// oncemax and oncemin fill height and depth, while successnum and maxnum fill minBuy and
		// maxBuy.
		product.height = ValueUtils.toInteger(productMap.get("oncemax"), 0);
		product.depth = ValueUtils.toInteger(productMap.get("oncemin"), 0);
		product.minBuy = ValueUtils.toInteger(productMap.get("successnum"), 0);
		product.maxBuy = ValueUtils.toInteger(productMap.get("maxnum"), 0);
		product.hot = ValueUtils.toBoolean(productMap.get("multibuy"), false);
		product.isNew = ValueUtils.toBoolean(productMap.get("allinone"), false);
		product.priceValue = ValueUtils.toInteger(productMap.get("weight"), 0);
		product.unit = ValueUtils.toText(productMap.get("weightunit"), null);
		product.quantity = ValueUtils.toInteger(productMap.get("succ_remain"), 0);
		product.limit = ValueUtils.toInteger(productMap.get("surplus"), 0);
		
		product.detail = ValueUtils.toText(productMap.get("postcomment"), null);
		product.score = ValueUtils.toDouble(productMap.get("rebate_money"), 0.0D);
		product.count = ValueUtils.toInteger(productMap.get("limit_level"), 0);
		product.remark = ValueUtils.toText(productMap.get("yungou"), "0");
		product.width = ValueUtils.toInteger(productMap.get("sub_sellercount"), 0);
		
		// 规格属性
		if (productMap.containsKey("entity")) {
			
			// Each entity entry becomes a Brand through parseSpec, which in turn parses its own
			// attrs list, so specs form a two-level structure.
			Object item = productMap.get("entity");
			if (item instanceof ArrayList) {

				ArrayList<HashMap<String, Object>> specList = (ArrayList<HashMap<String, Object>>) item;
				for (int specCount = 0; specCount < specList.size(); specCount++) {

					Brand spec = parseSpec(specList.get(specCount));
					if (spec != null) {
						
						product.specs.add(spec);
					}
				}
				
			}
		}
		
		// 套餐
		if (productMap.containsKey("tc")) {
			
			// Packs from tc are appended to the comments list as Attachment objects.
			Object item = productMap.get("tc");
			if (item instanceof ArrayList) {

				ArrayList<HashMap<String, Object>> packMapList = (ArrayList<HashMap<String, Object>>) item;
				for (int packCount = 0; packCount < packMapList.size(); packCount++) {

					Attachment attachment = parsePack(packMapList.get(packCount));
					if (attachment != null) {
						
						product.comments.add(attachment);
					}
				}
				
			}
		}
		
		// 购买须知
		if (productMap.containsKey("needknow")) {
			
			// needknow is parsed as one map rather than a list, giving a single NeedKnowInfo in
			// shop.
			Object item = productMap.get("needknow");
			if (item instanceof HashMap) {
				
				HashMap<String, Object> needKnowMap = (HashMap<String, Object>) item;
				// An empty map is skipped, so shop stays null unless at least one key is present.
				if (needKnowMap != null && needKnowMap.size() >= 1) {
					
					product.shop = parseNeedKnow(needKnowMap);
				}
			}
		}
		
		// 优惠
		if (productMap.containsKey("cuts")) {

			// Coupons sit one level deeper, under the cuts key of the cuts map; each entry becomes
			// a Coupon through parseCut.
			Object item = productMap.get("cuts");
			if (item instanceof HashMap) {

				HashMap<String, Object> cuts = (HashMap<String, Object>) item;
				if (cuts.containsKey("cuts")) {
					
					Object object = cuts.get("cuts");
					if (object instanceof ArrayList) {
						
						ArrayList<HashMap<String, Object>> cutMapList = (ArrayList<HashMap<String, Object>>) object;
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
		
		// 商品评论
		if (productMap.containsKey("summary")) {
			
			// Only count and average are read from summary, giving rank as an integer and ratio as
			// a double.
			Object item = productMap.get("summary");
			if (item instanceof HashMap) {
				
			    HashMap<String, Object> summary = (HashMap<String, Object>) item;
			    if (summary != null && summary.size() >= 1) {

			    	product.rank = ValueUtils.toInteger(summary.get("count"), 0);
			    	product.ratio = ValueUtils.toDouble(summary.get("average"), 0.0D);
			}
		}
	}
		
		return product;
	}
	
	/**
	 * product_id fills name, name fills logo and required is read into hot as a boolean; each
	 * attrs entry becomes an AttrValue appended to items in list order.
	 */
	@SuppressWarnings("unchecked")
	private Brand parseSpec(HashMap<String, Object> specMap) {

		Brand spec = new Brand();
		spec.id = ValueUtils.toText(specMap.get("id"), null);
		spec.name = ValueUtils.toText(specMap.get("product_id"), null);
		spec.logo = ValueUtils.toText(specMap.get("name"), null);
		spec.hot = ValueUtils.toBoolean(specMap.get("required"), false);
		if (specMap.containsKey("attrs")) {

			Object item = specMap.get("attrs");
			if (item instanceof ArrayList) {

				ArrayList<HashMap<String, Object>> attrMapList = (ArrayList<HashMap<String, Object>>) item;
				for (int attrCount = 0; attrCount < attrMapList.size(); attrCount++) {

					AttrValue attr = parseSpecAttr(attrMapList.get(attrCount));
					if (spec != null) {
						
						spec.items.add(attr);
					}
				}
			}
		}

		return spec;
	}
	
	private AttrValue parseSpecAttr(HashMap<String, Object> attrMap) {

		AttrValue attr = new AttrValue();
		attr.id = ValueUtils.toText(attrMap.get("id"), null);
		attr.catId = ValueUtils.toText(attrMap.get("cat_id"), null);
		attr.name = ValueUtils.toText(attrMap.get("name"), null);

		// An absent or null price_moves skips the call entirely, leaving attr.price as the new
		// AttrValue set it.
		if (attrMap.get("price_moves") != null) {
			
			attr.price = ValueUtils.toDouble(attrMap.get("price_moves"), 0.0D);
		}

		// binding passes true as its second argument, while every other boolean read in this file
		// passes false.
		attr.binding = ValueUtils.toBoolean(attrMap.get("binding"), true);
		return attr;
	}

	/**
	 * The id, name and desc keys fill title, url and thumb.
	 */
	private ImageItem parseTag(HashMap<String, Object> tagMap) {

		ImageItem tag = new ImageItem();
		tag.title = ValueUtils.toText(tagMap.get("id"), null);
		tag.url = ValueUtils.toText(tagMap.get("name"), null);
		tag.thumb = ValueUtils.toText(tagMap.get("desc"), null);
		
		return tag;
	}
	
	/**
	 * The cut key becomes amount as a double, flag becomes id, enable becomes used, and desc
	 * becomes expire as text.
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
	 * pack_name, pack_num and pack_price are all read as text into name, url and type, each
	 * passing an empty string as second argument.
	 */
	private Attachment parsePack(HashMap<String, Object> packMap) {

		Attachment attachment = new Attachment();
		attachment.name = ValueUtils.toText(packMap.get("pack_name"), "");
		attachment.url = ValueUtils.toText(packMap.get("pack_num"), "");
		attachment.type = ValueUtils.toText(packMap.get("pack_price"), "");
        return attachment;
	}
	
	/**
	 * Each key maps to the field of the same words in camel case, such as valid_date to validDate,
	 * all read as text with null as second argument.
	 */
	private NeedKnowInfo parseNeedKnow(HashMap<String, Object> needKnowMap) {
		
		
		NeedKnowInfo info = new NeedKnowInfo();
		info.validDate = ValueUtils.toText(needKnowMap.get("valid_date"), null);
		info.useTime = ValueUtils.toText(needKnowMap.get("usetime"), null);
		info.unuseTime = ValueUtils.toText(needKnowMap.get("unuse_time"), null);
		info.reminder = ValueUtils.toText(needKnowMap.get("reminder"), null);
		info.sellerService = ValueUtils.toText(needKnowMap.get("seller_service"), null);
		info.distribution = ValueUtils.toText(needKnowMap.get("distribution"), null);
		info.afterSales = ValueUtils.toText(needKnowMap.get("after_sales"), null);
		info.special = ValueUtils.toText(needKnowMap.get("special"), null);
		
		return info;
	}
	
	/**
	 * product is assigned only when data is a non-empty map, so it stays null otherwise and
	 * callers must check it.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object item = responseMap.get("data");
			if (item instanceof HashMap) {

				HashMap<String, Object> productMap = (HashMap<String, Object>) item;
				if (productMap != null && productMap.size() >= 1) {
					
					product = parseProduct(productMap);
				}
			}
		}
	}

}
