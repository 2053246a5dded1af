/*
 * Reads one delivery address from the data map itself rather than from a list, copying each key
 * through ValueUtils with null as the fallback.
 */
package unnamed;

import java.util.HashMap;

/**
 * 收货地址响应类
 *
 */
public class ConsigneeResponse extends BaseResponse
{
    /**
     * Also null whenever status was not ok, since parseData is then never called.
     */
    public Consignee consignee;

    private Consignee parseConsignee(HashMap<String,Object> data)
    {
        Consignee s = new Consignee();

        // Every field falls back to null rather than empty text, so callers must test each for
        // null.
        s.id = ValueUtils.toText(data.get("id"), null);
        s.owner = ValueUtils.toText(data.get("owner"), null);
        s.name = ValueUtils.toText(data.get("name"), null);
        s.address = ValueUtils.toText(data.get("address"), null);
        s.phone = ValueUtils.toText(data.get("phone"), null);
        s.region = ValueUtils.toText(data.get("region"), null);
        s.zip = ValueUtils.toText(data.get("zip"), null);
        s.regionLoc = ValueUtils.toText(data.get("region_loc"), null);

        return s;
    }

    @Override
    protected void parseData(HashMap<String, Object> map)
    {
        // consignee stays null unless data is a non-empty map.
        if(map.containsKey("data") && map.get("data") instanceof HashMap)
        {
            HashMap<String, Object> data = (HashMap<String, Object>)map.get("data");
            if(data != null && data.size() >= 1)
            {
                this.consignee = parseConsignee(data);
            }
        }
    }
}
