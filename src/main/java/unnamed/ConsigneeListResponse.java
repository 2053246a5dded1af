/*
 * Fills consignees from the server map. Each entry of data.list becomes a Consignee, and
 * data.count sets the page counters. parseData adds to the existing address list, so parsing twice
 * into one object lists the addresses twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺列表响应类
 *
 */
public class ConsigneeListResponse extends BaseResponse
{
    /**
     * Starts as an empty page, so an answer without a usable data map leaves no addresses and zero
     * counters.
     */
    public AddressPage consignees = new AddressPage();

    /**
     * A key missing from the entry leaves its field null; the server key region_loc goes to
     * regionLoc.
     */
    private Consignee parseConsignee(HashMap<String,Object> data)
    {
        Consignee consignee = new Consignee();

        consignee.id = (String)data.get("id");
        consignee.owner = (String)data.get("owner");
        consignee.name = (String)data.get("name");
        consignee.address = (String)data.get("address");
        consignee.phone = (String)data.get("phone");
        consignee.region = (String)data.get("region");
        consignee.zip = (String)data.get("zip");
        consignee.regionLoc = (String)data.get("region_loc");

        return consignee;
    }

    @Override
    protected void parseData(HashMap<String, Object> map)
    {
        if(map.containsKey("data") && map.get("data") instanceof HashMap)
        {
            HashMap<String, Object> countMap;
            HashMap<String, Object> data = (HashMap<String, Object>)map.get("data");
            // An empty data map is skipped, leaving the defaults.
            if(data != null && data.size() >= 1)
            {
                if(data.containsKey("list") && data.get("list") instanceof ArrayList)
                {

                    ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)data.get("list");
                    for(int i=0;i<list.size();i++)
                    {
                        Consignee consignee = parseConsignee(list.get(i));
                        if(consignee != null)
                        {
                            consignees.addresses.add(consignee);
                        }
                    }
                }

                if(data.containsKey("count") && data.get("count") instanceof HashMap)
                {
                    countMap = (HashMap<String, Object>)data.get("count");

                    // total may arrive as an Integer or as a numeric String; for example "12" is
                    // parsed to 12.
                    if(countMap.get("total") instanceof Integer)
                    {
                        consignees.total = (Integer)countMap.get("total");
                    }
                    else
                    {
                        consignees.total = Integer.parseInt((String)countMap.get("total"));
                    }

                    // Unlike total, these are cast directly, so they must arrive as Integer and
                    // Boolean values.
                    consignees.perPage = (Integer)countMap.get("perpage");
                    consignees.pageAll = (Integer)countMap.get("pageall");
                    consignees.pageNow = (Integer)countMap.get("pagenow");
                    consignees.paged = (Boolean)countMap.get("paged");
                }
            }
        }
    }
}
