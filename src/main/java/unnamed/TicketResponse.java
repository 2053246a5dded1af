/*
 * Parses one coupon from the data map itself into ticket, along with its display attributes from
 * attrs.dsp and its product from product. parseTicket and parseProduct read through ValueUtils
 * with fallbacks, but parseAttr still casts name and parses price directly. ticket stays null
 * unless status is ok and data is a non-empty map.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券响应类
 *
 */
public class TicketResponse extends BaseResponse implements Serializable
{
    /**
     * Null until parseData finds a non-empty data map.
     */
    public Ticket ticket;

    private Ticket parseTicket(HashMap<String,Object> data)
    {
        Ticket ticket = new Ticket();

        ticket.tickId = ValueUtils.toText(data.get("tickid"), null);
        // uid falls back to the text "0", and the other text fields fall back to null.
        ticket.uid = ValueUtils.toText(data.get("uid"), "0");
        ticket.productId = ValueUtils.toText(data.get("productid"), null);
        ticket.orderId = ValueUtils.toText(data.get("orderid"), null);
        ticket.code = ValueUtils.toText(data.get("number"), null);
        ticket.password = ValueUtils.toText(data.get("password"), null);
        ticket.useTime = ValueUtils.toText(data.get("usetime"), null);
        ticket.status = ValueUtils.toText(data.get("status"), null);
        ticket.mutis = ValueUtils.toText(data.get("mutis"), null);

        // attrs must be a map holding a dsp list; any other shape leaves ticket.attrs as Ticket
        // created it.
        if(data.containsKey("attrs") && data.get("attrs") instanceof HashMap)
        {
            HashMap<String, Object> map = (HashMap<String, Object>)data.get("attrs");
            if(map.containsKey("dsp") && map.get("dsp") instanceof ArrayList)
            {
                ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)map.get("dsp");
                for(int i=0;i<list.size();i++)
                {
                    AttrValue item = parseAttr(list.get(i));
                    if(item != null)
                    {
                        // ticket.attrs must already hold a list, since none is created here.
                        ticket.attrs.add(item);
                    }
                }
            }
        }

        if(data.containsKey("product") && data.get("product") instanceof HashMap)
        {
            ticket.deal = parseProduct((HashMap<String, Object>)data.get("product"));
        }

        return ticket;
    }

    private Product parseProduct(HashMap<String, Object> data)
    {
        Product product = new Product();

        product.id = ValueUtils.toText(data.get("id"), null);
        product.type = ValueUtils.toText(data.get("name"), "");
        product.discount = ValueUtils.toDouble(data.get("nowprice"), 99999.00);
        // overtime is stored in stock as a long, with 0 as the fallback, like time_remain.
        product.stock = ValueUtils.toLong(data.get("overtime"), 0L);
        product.endTime = ValueUtils.toLong(data.get("time_remain"), 0L);

        return product;
    }

    private AttrValue parseAttr(HashMap<String, Object> data)
    {
        AttrValue item = new AttrValue();

        // A missing name gives null, and a non-string value throws ClassCastException.
        item.name = (String)data.get("name");

        if(data.get("price") != null)
        {
            // Going through String.valueOf lets price be a number or numeric text; "12.5" gives
            // 12.5, while non-numeric text throws NumberFormatException.
            item.price = Double.parseDouble(String.valueOf(data.get("price")));
        }

        return item;
    }

    @Override
    protected void parseData(HashMap<String,Object> map)
    {
        if(map.containsKey("data") && map.get("data") instanceof HashMap)
        {
            HashMap<String, Object> data = (HashMap<String, Object>)map.get("data");
            if(data != null && data.size() >= 1)
            {
                this.ticket = parseTicket(data);
            }
        }
    }
}
