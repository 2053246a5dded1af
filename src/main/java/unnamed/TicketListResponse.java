/*
 * Parses a list of coupons into tickets: each data.list element goes through parseTicket, which
 * reads the coupon fields and, when a product map is present, its product through parseProduct.
 * The count block then fills the page counters. Unlike TicketResponse, most fields here are read
 * with direct casts, so a value of another type throws ClassCastException instead of falling back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券列表响应类
 *
 */
public class TicketListResponse extends BaseResponse
{
    public TicketPage tickets = new TicketPage();

    private Ticket parseTicket(HashMap<String,Object> data)
    {
        Ticket ticket = new Ticket();

        // A missing key gives null and a non-string value throws ClassCastException; only status
        // goes through ValueUtils, with empty text as the fallback.
        ticket.tickId = (String)data.get("tickid");
        ticket.uid = (String)data.get("uid");
        ticket.productId = (String)data.get("productid");
        ticket.orderId = (String)data.get("orderid");
        ticket.code = (String)data.get("number");
        ticket.password = (String)data.get("password");
        ticket.useTime = (String)data.get("usetime");
        ticket.status = ValueUtils.toText(data.get("status"), "");// 优惠券状态
        ticket.mutis = (String)data.get("mutis");
        ticket.expireTime = (String)data.get("perioddate");

        if(data.containsKey("product") && data.get("product") instanceof HashMap)
        {
            // deal keeps Ticket's own value when product is absent or not a map.
            ticket.deal = parseProduct((HashMap<String, Object>)data.get("product"));
        }

        return ticket;
    }

    private Product parseProduct(HashMap<String, Object> data)
    {
        Product product = new Product();

        // String.valueOf turns a missing key into the text "null", not a null reference.
        product.id = String.valueOf(data.get("id"));
        // favorite must be a Boolean or absent, since it is cast directly.
        product.onSale = (Boolean)data.get("favorite");
        product.type = String.valueOf(data.get("name"));
        product.salesNum = String.valueOf(data.get("flag"));
        // Keys map crosswise: price goes to rating and nowprice to discount, both falling back to
        // 99999.00.
        product.rating = ValueUtils.toDouble(data.get("price"), 99999.00);
        product.discount = ValueUtils.toDouble(data.get("nowprice"), 99999.00);
        product.onSale = (Boolean)data.get("favorite");
        product.image = String.valueOf(data.get("img"));
        product.brand = String.valueOf(data.get("intro"));
        // Seller name, phone and address go to size, material and origin, each null when absent.
        product.size = ValueUtils.toText(data.get("sellername"), null);
        product.material = ValueUtils.toText(data.get("sellerphone"), null);
        product.origin = ValueUtils.toText(data.get("selleraddress"), null);
        product.code = String.valueOf(data.get("type"));
        // time_remain falls back to 0, surplus to 0, and gdistance and is_countdown to the text
        // "0".
        product.endTime = ValueUtils.toLong(data.get("time_remain"), 0L);
        product.series = ValueUtils.toText(data.get("gdistance"), "0");
        product.limit = ValueUtils.toInteger(data.get("surplus"), 0);
        product.description = ValueUtils.toText(data.get("is_countdown"), "0");

        return product;
    }

    @Override
    protected void parseData(HashMap<String,Object> map)
    {
        if(map.containsKey("data") && map.get("data") instanceof HashMap)
        {
            HashMap<String, Object> countMap;
            HashMap<String, Object> data = (HashMap<String, Object>)map.get("data");
            if(data != null && data.size() >= 1)
            {
                if(data.containsKey("list") && data.get("list") instanceof ArrayList)
                {

                    ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)data.get("list");
                    for(int i=0;i<list.size();i++)
                    {
                        Ticket ticket = parseTicket(list.get(i));
                        if(ticket != null)
                        {
                            tickets.items.add(ticket);
                        }
                    }
                }

                if(data.containsKey("count") && data.get("count") instanceof HashMap)
                {
                    countMap = (HashMap<String, Object>)data.get("count");

                    // total may arrive as an Integer or as a numeric string; for example "40"
                    // gives 40, while null or non-numeric text throws NumberFormatException.
                    if(countMap.get("total") instanceof Integer)
                    {
                        tickets.total = (Integer)countMap.get("total");
                    }
                    else
                    {
                        tickets.total = Integer.parseInt((String)countMap.get("total"));
                    }

                    // These counters are cast directly, so they must be Integer and Boolean
                    // values; nothing falls back when a key is absent.
                    tickets.perPage = (Integer)countMap.get("perpage");
                    tickets.pageAll = (Integer)countMap.get("pageall");
                    tickets.pageNow = (Integer)countMap.get("pagenow");
                    tickets.paged = (Boolean)countMap.get("paged");
                }
            }
        }
    }
}
