/*
 * Parses a goods list into CartData: parseData runs each data.list entry through parseGoods, which
 * reads item fields and then its entity list through parseSpec. Each spec in turn reads its attrs
 * list through parseAttr, giving three levels: item, spec, attribute. The count block then sets
 * the paging fields on goods. Each field goes through ValueUtils with a fallback, so the defaults
 * written here apply when keys are absent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 商品列表响应
 */
public class GoodsResponse extends BaseResponse
{
    public CartData goods = new CartData();

    private CartItem parseGoods(HashMap<String,Object> data)
    {
        CartItem item = new CartItem();

        item.productId = ValueUtils.toText(data.get("id"), "");
        item.title = ValueUtils.toText(data.get("name"), "");
        // The price fallback is 9999.00, not 0.
        item.price = ValueUtils.toDouble(data.get("nowprice"), 9999.00);
        item.flag = ValueUtils.toText(data.get("flag"), "");
        // sellerid and img_url both fall back to the text "0".
        item.sellerId = ValueUtils.toText(data.get("sellerid"), "0");
        item.imgUrl = ValueUtils.toText(data.get("img_url"), "0");
        // quantity, onceMin and onceMax fall back to 1, and surplus to 999.
        item.quantity = ValueUtils.toInteger(data.get("num"), 1);
        item.weight = ValueUtils.toDouble(data.get("weight"), 0.00);
        item.weightUnit = ValueUtils.toText(data.get("weightunit"), "kg");
        item.onceMin = ValueUtils.toInteger(data.get("oncemin"), 1);
        // type falls back to the text ticket.
        item.type = ValueUtils.toText(data.get("type"), "ticket");
        item.onceMax = ValueUtils.toInteger(data.get("oncemax"), 1);
        item.surplus = ValueUtils.toInteger(data.get("surplus"), 999);

        if(data.containsKey("entity") && data.get("entity") instanceof ArrayList)
        {
            ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)data.get("entity");
            for(int i=0;i<list.size();i++)
            {
                Brand brand = parseSpec(list.get(i));
                if(brand != null)
                {
                    // item.brands must already hold a list, since none is created here.
                    item.brands.add(brand);
                }
            }
        }

        return item;
    }

    private Brand parseSpec(HashMap<String,Object> data)
    {
        Brand brand = new Brand();

        brand.id = ValueUtils.toText(data.get("id"), null);
        // Keys map crosswise: product_id goes to name, name goes to logo, and required becomes hot
        // with false as the fallback.
        brand.name = ValueUtils.toText(data.get("product_id"), null);
        brand.logo = ValueUtils.toText(data.get("name"), null);
        brand.hot = ValueUtils.toBoolean(data.get("required"), false);

        if(data.containsKey("attrs") && data.get("attrs") instanceof ArrayList)
        {
            ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)data.get("attrs");
            for(int i=0;i<list.size();i++)
            {
                AttrValue attr = parseAttr(list.get(i));
                // The check tests brand rather than attr, so every parsed attribute is added;
                // brand.items must already hold a list.
                if(brand != null)
                {
                    brand.items.add(attr);
                }
            }
        }

        return brand;
    }

    private AttrValue parseAttr(HashMap<String, Object> data)
    {
        AttrValue attr = new AttrValue();

        attr.id = ValueUtils.toText(data.get("id"), null);
        attr.catId = ValueUtils.toText(data.get("cat_id"), null);
        attr.name = ValueUtils.toText(data.get("name"), null);

        if(data.get("price_moves") != null)
        {
            attr.price = ValueUtils.toDouble(data.get("price_moves"), 0.00);
        }
        // binding falls back to true.
        attr.binding = ValueUtils.toBoolean(data.get("binding"), true);

        return attr;
    }

    @Override
    protected void parseData(HashMap<String, Object> map)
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
                        CartItem item = parseGoods(list.get(i));
                        if(item != null)
                        {
                            goods.items.add(item);
                        }
                    }
                }

                if(data.containsKey("count") && data.get("count") instanceof HashMap)
                {
                    countMap = (HashMap<String, Object>)data.get("count");

                    // Unlike BannerResponse, the count's total goes into total here; each counter
                    // falls back to 0 and paged to true.
                    goods.total = ValueUtils.toInteger(countMap.get("total"), new Integer(0));
                    goods.perPage = ValueUtils.toInteger(countMap.get("perpage"), new Integer(0));
                    goods.pageAll = ValueUtils.toInteger(countMap.get("pageall"), new Integer(0));
                    goods.pageNow = ValueUtils.toInteger(countMap.get("pagenow"), new Integer(0));
                    goods.paged = ValueUtils.toBoolean(countMap.get("paged"), new Boolean(true));
                }
            }
        }
    }
}
