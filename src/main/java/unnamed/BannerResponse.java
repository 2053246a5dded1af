/*
 * Turns the data section of an ok response into a page of banner entries plus paging counters. The
 * base parse calls parseData only after status equals ok. parseData runs each element of data.list
 * through parseBanner, then reads the optional count and config blocks into the same page. Each
 * block is checked by key and type, so a missing or mistyped block leaves the page's own values
 * untouched.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerResponse extends BaseResponse
{
    /**
     * Starts empty and is filled in place; a response without data or list leaves it with no
     * items.
     */
    public ItemPage banners = new ItemPage();

    private TextItem parseBanner(HashMap<String,Object> data)
    {
        TextItem item = new TextItem();

        // Keys map crosswise to fields: image goes to title, link to value and text to url, each
        // with empty text as the fallback, while pid goes to note with null as the fallback.
        item.title = ValueUtils.toText(data.get("image"), "");
        item.value = ValueUtils.toText(data.get("link"), "");
        item.url = ValueUtils.toText(data.get("text"), "");
        item.note = ValueUtils.toText(data.get("pid"), null);

        return item;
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
                        // Each list element is taken to be a map; parseBanner always returns a new
                        // item, so the null check never drops one.
                        TextItem item = parseBanner(list.get(i));
                        if(item != null)
                        {
                            banners.items.add(item);
                        }
                    }
                }
                if(data.containsKey("count") && data.get("count") instanceof HashMap)
                {
                    countMap = (HashMap<String, Object>)data.get("count");

                    // Each key is read as written here; a missing or unconvertible value gives 0,
                    // and paged gives true. The count's total goes to pageCount, as total holds the
                    // config's time.
                    banners.perPage = ValueUtils.toInteger(countMap.get("perpage"), new Integer(0));
                    // Example: a count block of {"pageall": 3} gives pageAll 3, while perPage,
                    // pageNow and pageCount get the fallback 0.
                    banners.pageAll = ValueUtils.toInteger(countMap.get("pageall"), new Integer(0));
                    banners.pageNow = ValueUtils.toInteger(countMap.get("pagenow"), new Integer(0));
                    banners.pageCount = ValueUtils.toInteger(countMap.get("total"), new Integer(0));
                    banners.paged = ValueUtils.toBoolean(countMap.get("paged"), new Boolean(true));
                }

                if(data.containsKey("config") && data.get("config") instanceof HashMap)
                {
                    // countMap is reused for the config block, since the count values have already
                    // been copied out.
                    countMap = (HashMap<String, Object>)data.get("config");

                    // Unlike the count fields, the fallback here is 1, not 0.
                    banners.total = ValueUtils.toInteger(countMap.get("time"), 1);
                }
            }
        }
    }
}
