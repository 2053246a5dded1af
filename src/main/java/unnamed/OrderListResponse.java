/*
 * Parses one page of orders from a parsed response map into orderPage. parseData walks data.list
 * and turns each entry into an Order via parseOrder, which fills product through parseProduct and
 * attrs through parseAttr. It then copies the paging counters from data.count. orderPage is
 * created in the constructor and is only added to, so a second parseData call appends to the same
 * order list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderListResponse extends BaseResponse implements Serializable {

    /**
     * Non-null from construction on, so callers can read it even when the response carried no
     * data.
     */
    public OrderPage orderPage;

    public OrderListResponse() {
        orderPage = new OrderPage();
    }
    
    /**
     * Most fields here are plain (String) casts that leave missing keys null. Only comment,
     * totalprice and paymoney get fallbacks ("0", "0.0" and "0.0"), and no consignee or express
     * data is read.
     */
    private Order parseOrder(HashMap<String, Object> data) {
        Order order = new Order();
        order.orderId = (String) data.get("orderid");
        order.productId = (String) data.get("productid");
        order.goodsCount = (String) data.get("productnum");
        order.userId = (String) data.get("userid");
        order.buyTime = (String) data.get("buytime");
        order.payType = (String) data.get("paytype");
        order.pay = (String) data.get("pay");
        order.payTime = (String) data.get("paytime");
        order.refundMoney = (String) data.get("refundmoney");
        order.refundStatus = (String) data.get("refundstatus");
        order.status = (String) data.get("status");
        order.addressId = (String) data.get("addressid");
        order.expressType = (String) data.get("expresstype");
        order.invoice = (String) data.get("invoice");
        order.expressTime = (String) data.get("expresstime");
        order.expressPrice = (String) data.get("expressprice");
        order.extMsg = (String) data.get("extmsg");
        order.extMsgReply = (String) data.get("extmsg_reply");
        order.productPrice = (String) data.get("productprice");

        order.comment = ValueUtils.toText(data.get("comment"), "0");
        order.totalPrice = ValueUtils.toText(data.get("totalprice"), "0.0");
        order.payMoney = ValueUtils.toText(data.get("paymoney"), "0.0");
        order.process = (String) data.get("process");
        order.username = (String) data.get("username");

        
        if (data.containsKey("product") && data.get("product") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("product");
            order.product = parseProduct(object);
        }
        if (data.containsKey("attrs") && data.get("attrs") instanceof HashMap) {
            HashMap attrs = (HashMap) data.get("attrs");
            if (attrs.containsKey("dsp") && attrs.get("dsp") instanceof ArrayList) {
                ArrayList array = (ArrayList) attrs.get("dsp");
                for (int i = 0; i < array.size(); i++) {
                    HashMap<String, Object> object = (HashMap) array.get(i);
                    AttrValue item = parseAttr(object);
                    if (item != null) {
                        order.attrs.add(item);
                    }
                }
            }
        }

        return order;
    }
    
    /**
     * Reads a shorter product summary without tags or needknow, and reads weight as a double with
     * a 0.0 fallback. String.valueOf turns a missing key into the text "null".
     */
    private Product parseProduct(HashMap<String, Object> data) {
        Product product = new Product();
        product.id = String.valueOf(data.get("id"));
        product.onSale = (Boolean) data.get("favorite");
        product.type = String.valueOf(data.get("name"));
        product.salesNum = String.valueOf(data.get("flag"));
        product.rating = ValueUtils.toDouble(data.get("price"), 0.0d);
        product.discount = ValueUtils.toDouble(data.get("nowprice"), 0.0d);
        product.image = String.valueOf(data.get("img"));
        product.brand = String.valueOf(data.get("intro"));
        product.code = String.valueOf(data.get("type"));
        product.priceValue = ValueUtils.toDouble(data.get("weight"), 0.0d);
        product.unit = String.valueOf(data.get("weightunit"));
        product.stock = ValueUtils.toLong(data.get("time_remain"), 0L);
        product.series = ValueUtils.toText(data.get("gdistance"), "0");
        product.limit = ValueUtils.toInteger(data.get("surplus"), 0);
        product.description = ValueUtils.toText(data.get("is_countdown"), "0");
        
        return product;
    }

    /**
     * A present price is parsed from its text form, for example "8" becomes 8.0. Non-numeric text
     * throws NumberFormatException and aborts the whole response parse.
     */
    private AttrValue parseAttr(HashMap<String, Object> data) {
        AttrValue attr = new AttrValue();
        attr.name = (String) data.get("name");			
        if (data.get("price") != null) {
            attr.price = Double.parseDouble(String.valueOf(data.get("price")));
        }		
        return attr;
    }
	
    @Override
    protected void parseData(HashMap<String, Object> data) {         
        // 解析数据
        if (data.containsKey("data") && data.get("data") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("data");
            if (object != null && object.size() >= 1) {
                // 解析列表
                if (object.containsKey("list") && object.get("list") instanceof ArrayList) {
                    ArrayList array = (ArrayList) object.get("list");
                    for (int i = 0; i < array.size(); i++) {
                        HashMap<String, Object> item = (HashMap) array.get(i);
                        Order order = parseOrder(item);
                        if (order != null) {
                            orderPage.orders.add(order);
                        }
                    }
                }
                // 解析统计信息
                if (object.containsKey("count") && object.get("count") instanceof HashMap) {
                    HashMap<String, Object> count = (HashMap) object.get("count");
                    // total may arrive as a number or as text, so 25 and "25" both give 25. If the
                    // key is absent, the cast yields null and Integer.parseInt throws
                    // NumberFormatException.
                    if ( count.get("total") instanceof Integer ) {
                        orderPage.total = (Integer) count.get("total");
                    } else {
                        orderPage.total = Integer.parseInt((String)count.get("total"));
                    }
                    // The other counters are cast directly, so they must arrive as Integer and
                    // Boolean objects; text such as "10" throws ClassCastException.
                    orderPage.perPage = (Integer) count.get("perpage");
                    orderPage.pageCount = (Integer) count.get("pageall");
                    orderPage.currentPage = (Integer) count.get("pagenow");
                    orderPage.paged = (Boolean) count.get("paged");
                }
            }
        }
    }
	
}
