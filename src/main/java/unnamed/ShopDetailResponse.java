/*
 * Builds one Seller from the "data" map of a decoded response, including its product list and
 * buyer comments. parseData hands the whole non-empty data map to parseShop. parseShop reads the
 * flat seller fields, then visits "sellercomment" twice: first for the score and count, later for
 * its "comment" array. Products and comments each go through their own parser, and products reuse
 * parseTag for nested tags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopDetailResponse extends BaseResponse {

	public Seller shop;
	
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
		// Only the ArrayList type is checked; null passes and the elements are not checked.
		seller.imgs = (ArrayList<String>)shop.get("imgs");		
		seller.priceAvg = ValueUtils.toText(shop.get("price_avg"), "");
		// 商家成交数
		seller.tradeTime = ValueUtils.toText(shop.get("trade_time"), "");
		seller.category = ValueUtils.toText(shop.get("category"), "");
		seller.street = ValueUtils.toText(shop.get("street"), "");
		seller.commentScore = ValueUtils.toFloat(shop.get("commentscore"), (float)0.0);
		seller.commentNums = ValueUtils.toText(shop.get("commentnums"), "");
		seller.longitude = ValueUtils.toText(shop.get("longitude"), (String)null);
		seller.latitude = ValueUtils.toText(shop.get("latitude"), (String)null);
		// 商家保证金
		seller.assureMoney = ValueUtils.toText(shop.get("assure_money"), (String)null);
		// When sellercomment is a map, its average and count replace the commentscore and
		// commentnums read above. For example, commentscore 4.0 with average 4.5 leaves 4.5. The
		// count fallback here is "0", against "" above.
		if(shop.containsKey("sellercomment") && shop.get("sellercomment") instanceof HashMap) {
			HashMap<String, Object> comment = (HashMap<String, Object>)shop.get("sellercomment"); 
			seller.commentScore = ValueUtils.toFloat(comment.get("average"), (float)0.0);
			seller.commentNums = ValueUtils.toText(comment.get("count"), "0");
		}
		
		
		if (shop.containsKey("sellerproduct"))
			if (shop.get("sellerproduct") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> products = (ArrayList<HashMap<String, Object>>)shop.get("sellerproduct");
				// The products list is created only when the array is present; otherwise it stays
				// as Seller initialises it. comments below works the same way.
				seller.products = new ArrayList<Product>();
				for (int i = 0; i < products.size(); i++) {
					Product product = parseProduct(products.get(i));
					if (product != null) seller.products.add(product);
				}
			}
		if(shop.containsKey("sellercomment") && shop.get("sellercomment") instanceof HashMap) {
			HashMap<String, Object> comment = (HashMap<String, Object>)shop.get("sellercomment"); 
		
		// A sellercomment map without a comment array leaves comments untouched, while the score
		// and count above still apply.
		if (comment.containsKey("comment"))
			if (comment.get("comment") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> comments = (ArrayList<HashMap<String, Object>>)comment.get("comment");
				seller.comments = new ArrayList<Comment>();
				for (int i = 0; i < comments.size(); i++) {
					Comment item = parseComment(comments.get(i));
					if (item != null) seller.comments.add(item);
				}
			}
		}
		
		return seller;
	}

	/**
	 * Tags are appended to item.images.
	 */
	private Product parseProduct(HashMap<String, Object> product) {
		// Reads a smaller key set than the deal parsers, and surplus falls back to 0 instead of
		// 999. Fields such as city, endTime and coupons are left as Product creates them.
		Product item = new Product();
		item.id = ValueUtils.toText(product.get("id"), "");
		item.type = ValueUtils.toText(product.get("name"), "");
		item.discount = ValueUtils.toDouble(product.get("nowprice"), 0.0);
		item.rating = ValueUtils.toDouble(product.get("price"), 0.0);		
		item.image = ValueUtils.toText(product.get("img"), "");
		item.sort = ValueUtils.toInteger(product.get("sells_count"), 0);
		item.tags = (ArrayList<String>)product.get("imgs");
		item.onSale = ValueUtils.toBoolean(product.get("favorite"), false);
		item.code = ValueUtils.toText(product.get("type"), "");// 团购类型
		
		if (product.containsKey("tags"))
			if (product.get("tags") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> tags = (ArrayList<HashMap<String, Object>>)product.get("tags");
				
				for (int i = 0; i < tags.size(); i++) {
					ImageItem tag = parseTag(tags.get(i));
					if (tag != null) item.images.add(tag);
				}
			}
		item.brand = ValueUtils.toText(product.get("intro"), "");
		item.startTime = ValueUtils.toLong(product.get("begintime"), (long)0);
		item.stock = ValueUtils.toLong(product.get("time_remain"), (long)0);
		item.limit = ValueUtils.toInteger(product.get("surplus"), 0);
		return item;
	}

	/**
	 * Most text fields fall back to null. status falls back to "approved" and anonymous to "1", so
	 * an entry missing those keys gets these values.
	 */
	private Comment parseComment(HashMap<String, Object> map) {
		Comment item = new Comment();
		item.id = ValueUtils.toText(map.get("id"), (String)null);
		item.productId = ValueUtils.toText(map.get("product_id"), (String)null);
		item.userId = ValueUtils.toText(map.get("user_id"), (String)null);
		item.userName = ValueUtils.toText(map.get("user_name"), (String)null);
		item.score = ValueUtils.toInteger(map.get("score"), 0);
		item.content = ValueUtils.toText(map.get("content"), "");
		item.reply = ValueUtils.toText(map.get("reply"), (String)null);
		item.status = ValueUtils.toText(map.get("status"), "approved");
		item.timestampUpdate = ValueUtils.toLong(map.get("timestamp_update"), (long)0);
		item.anonymous = ValueUtils.toText(map.get("anonymous"), "1");
		return item;
	}
	
	/**
	 * Uses the same field mapping as the deal parsers: id to title, name to url, desc to thumb.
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
		// Only a data map with at least one entry is parsed; otherwise shop stays null.
		if (response.containsKey("data"))
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> shop = (HashMap<String, Object>)response.get("data");
				if (shop != null && shop.size() >= 1)
					this.shop = parseShop(shop);
			}
	}

}
