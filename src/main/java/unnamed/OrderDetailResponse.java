/*
 * Builds one Order from the "data" object of a parsed response map. parseData hands the map to
 * parseOrder, which copies the flat order fields. For each of product, attrs.dsp, consignee and
 * express that is present with the expected type, it delegates to parseProduct, parseAttr,
 * parseConsignee or parseExpress. parseProduct in turn fills images from tags through parseTag and
 * shop from needknow through parseNeedKnow. A sub-object that is absent or has the wrong type
 * leaves the matching Order field as constructed.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailResponse extends BaseResponse implements Serializable {

	/**
	 * Null until parseData sees a non-empty "data" map, after which it holds a freshly built
	 * Order.
	 */
	public Order order;
    
    private Order parseOrder(HashMap<String, Object> data) {
        Order order = new Order();
        
        // These fields go through ValueUtils.toText with a fallback: "" for ids and counts, and
        // "0" for buytime and the amounts further down. The plain (String) casts below leave a
        // missing key as null and throw ClassCastException if the value arrives as a number.
        order.orderId = ValueUtils.toText(data.get("orderid"), "");
        order.productId = ValueUtils.toText(data.get("productid"), "");
        order.goodsCount = ValueUtils.toText(data.get("productnum"), "");
        order.userId = ValueUtils.toText(data.get("userid"), "");
        order.buyTime = ValueUtils.toText(data.get("buytime"), "0");
        
        order.payType = (String) data.get("paytype");
        order.pay = (String) data.get("pay");
        order.payTime = (String) data.get("paytime");
        order.status = (String) data.get("status");
        order.refund = (String) data.get("refund");
        order.refundMoney = (String) data.get("refundmoney");
        order.refundStatus = (String) data.get("refundstatus");
        order.addressId = (String) data.get("addressid");
        order.expressType = (String) data.get("expresstype");
        order.invoice = (String) data.get("invoice");
        order.expressTime = (String) data.get("expresstime");
        order.expressPrice = (String) data.get("expressprice");
        order.extMsg = (String) data.get("extmsg");
        order.extMsgReply = (String) data.get("extmsg_reply");
        order.productPrice = ValueUtils.toText(data.get("productprice"), "0");
        order.totalPrice = ValueUtils.toText(data.get("totalprice"), "0");
        order.payMoney = ValueUtils.toText(data.get("paymoney"), "0");
        order.process = (String) data.get("process");
        order.username = (String) data.get("username");
        order.yungouNumbers = ValueUtils.toText(data.get("yungou_numbers"), "0");
        order.comment = ValueUtils.toText(data.get("comment"), "0");
        
        
        // instanceof is false for null as well, so order.product is left unset when product is
        // missing or is not a map.
        if (data.containsKey("product") && data.get("product") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("product");
            order.product = parseProduct(object);
        }
        if (data.containsKey("attrs") && data.get("attrs") instanceof HashMap) {
            HashMap attrs = (HashMap) data.get("attrs");
            if (attrs.containsKey("dsp") && attrs.get("dsp") instanceof ArrayList) {
                ArrayList array = (ArrayList) attrs.get("dsp");
                for (int i = 0; i < array.size(); i++) {
                    // Entries are cast to maps without a check and appended to order.attrs in the
                    // order the server lists them.
                    HashMap<String, Object> object = (HashMap) array.get(i);
                    AttrValue item = parseAttr(object);
                    if (item != null) {
                        order.attrs.add(item);
                    }
                }
            }
        }
        if (data.containsKey("consignee") && data.get("consignee") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("consignee");
            order.consignee = parseConsignee(object);
        }
        if (data.containsKey("express") && data.get("express") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("express");
            order.express = parseExpress(object);
        }
        return order;
    }
    
    private Product parseProduct(HashMap<String, Object> data) {
        Product product = new Product();
        // String.valueOf on a missing key yields the text "null" rather than a null reference, so
        // id, type, image and the other String.valueOf fields can read "null" but are never null.
        product.id = String.valueOf(data.get("id"));
        // The value must be a Boolean or absent; text such as "1" throws ClassCastException here.
        product.onSale = (Boolean) data.get("favorite");
        product.type = String.valueOf(data.get("name"));
        product.salesNum = String.valueOf(data.get("flag"));
        product.rating = ValueUtils.toDouble(data.get("price"), 0.0d);
        product.discount = ValueUtils.toDouble(data.get("nowprice"), 0.0d);
        product.image = String.valueOf(data.get("img"));
        product.brand = String.valueOf(data.get("intro"));
        product.code = String.valueOf(data.get("type"));
        product.model = String.valueOf(data.get("content"));
        product.priceValue = ValueUtils.toInteger(data.get("weight"), 0).intValue();
        product.unit = String.valueOf(data.get("weightunit"));
        product.stock = ValueUtils.toLong(data.get("time_remain"), 0L);
        product.series = ValueUtils.toText(data.get("gdistance"), "0");
        product.limit = ValueUtils.toInteger(data.get("surplus"), 0);
        product.description = ValueUtils.toText(data.get("is_countdown"), "0");
        product.summary = ValueUtils.toText(data.get("cue"), "");
        product.remark = ValueUtils.toText(data.get("yungou"), "0");
        
        // Each tag map becomes an ImageItem through parseTag and is appended to product.images in
        // list order; a missing or non-list tags leaves images untouched.
        if (data.containsKey("tags") && data.get("tags") instanceof ArrayList) {
        	ArrayList array = (ArrayList) data.get("tags");
            for (int i = 0; i < array.size(); i++) {
            	HashMap<String, Object> object = (HashMap) array.get(i);
                ImageItem item = parseTag(object);
                if (item != null) {
                    product.images.add(item);
                }
            }
        }
        
        if (data.containsKey("needknow") && data.get("needknow") instanceof HashMap) {
        	HashMap<String, Object> need_know_map = (HashMap<String, Object>) data.get("needknow");
        	// shop (the needknow notes) is only parsed when the map has at least two entries; a
        	// single-entry map is treated as absent.
        	if (need_know_map != null && need_know_map.size() > 1) {
        		product.shop = parseNeedKnow(need_know_map);
        	}
        }
        
        return product;
    }
    
    /**
     * Reads a present price through its text form, for example 3 becomes "3" and then 3.0.
     * Non-numeric text throws NumberFormatException and aborts the whole order parse.
     */
    private AttrValue parseAttr(HashMap<String, Object> data) {
		AttrValue attr = new AttrValue();
		attr.name = (String) data.get("name");			
		if (data.get("price") != null) {
			attr.price = Double.parseDouble(String.valueOf(data.get("price")));
		}		
		return attr;
    }
    
	/**
	 * The tag's id, name and desc keys fill title, url and thumb, each read with a null fallback.
	 */
	private ImageItem parseTag(HashMap<String, Object> data) {
		ImageItem image = new ImageItem();
		image.title = ValueUtils.toText(data.get("id"), null);
		image.url = ValueUtils.toText(data.get("name"), null);
		image.thumb = ValueUtils.toText(data.get("desc"), null);
		return image;
	}
	
	/**
	 * Every consignee field, including id and zip, is read as text with a null fallback instead of
	 * a cast, so numeric values from the server do not throw here.
	 */
	private Consignee parseConsignee(HashMap<String, Object> data) {
		Consignee consignee = new Consignee();
		consignee.id = ValueUtils.toText(data.get("id"), null);
		consignee.owner = ValueUtils.toText(data.get("owner"), null);
		consignee.name = ValueUtils.toText(data.get("name"), null);
		consignee.address = ValueUtils.toText(data.get("address"), null);
		consignee.phone = ValueUtils.toText(data.get("phone"), null);
		consignee.region = ValueUtils.toText(data.get("region"), null);
		consignee.zip = ValueUtils.toText(data.get("zip"), null);
		consignee.regionLoc = ValueUtils.toText(data.get("region_loc"), null);
		return consignee;
	}
	
	/**
	 * Unit counts are read as integers and prices as doubles with 0 fallbacks. The first and
	 * continue pairs are kept separate, and id, name and detail stay text.
	 */
	private ExpressOption parseExpress(HashMap<String, Object> data) {
		ExpressOption spec = new ExpressOption();
		spec.id = ValueUtils.toText(data.get("id"), null);
		spec.name = ValueUtils.toText(data.get("name"), null);
		spec.firstUnit = ValueUtils.toInteger(data.get("firstunit"), 0);
		spec.firstPrice = ValueUtils.toDouble(data.get("firstprice"), 0.0d);
		spec.continueUnit = ValueUtils.toInteger(data.get("continueunit"), 0);
		spec.continuePrice = ValueUtils.toDouble(data.get("continueprice"), 0.0d);
		spec.detail = ValueUtils.toText(data.get("detail"), null);
		return spec;
	}

	/**
	 * Each of the eight keys is read on its own with a null fallback, so a map holding only some
	 * of them still yields an object with the rest unset.
	 */
	private NeedKnowInfo parseNeedKnow(HashMap<String, Object> data) {
		NeedKnowInfo need_know = new NeedKnowInfo();
		
		need_know.validDate = ValueUtils.toText(data.get("valid_date"), null);
		need_know.useTime = ValueUtils.toText(data.get("usetime"), null);
		need_know.unuseTime = ValueUtils.toText(data.get("unuse_time"), null);
		need_know.reminder = ValueUtils.toText(data.get("reminder"), null);
		need_know.sellerService = ValueUtils.toText(data.get("seller_service"), null);
		need_know.distribution = ValueUtils.toText(data.get("distribution"), null);
		need_know.afterSales = ValueUtils.toText(data.get("after_sales"), null);
		need_know.special = ValueUtils.toText(data.get("special"), null);
		
		return need_know;
	}
    
	
    /**
     * Only a non-empty map under "data" replaces order. An empty map, a missing key or a non-map
     * value leaves the previous value, which is null on a fresh instance.
     */
    @Override
    protected void parseData(HashMap<String, Object> data) {         
        // 解析数据
        if (data.containsKey("data") && data.get("data") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("data");
            if (object != null && object.size() >= 1) {
                order = parseOrder(object);
            }
        }
    }
	
}
