/*
 * Collects id and name pairs from data.list into cities, one City per list element. An absent,
 * non-map or empty data, or a missing list, leaves cities empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市列表响应类
 *
 */
public class CityResponse extends BaseResponse
{
    public ArrayList<City> cities = new ArrayList<City>();

    private City parseCity(HashMap<String,Object> data)
    {
        City city = new City();

        // Direct casts: a missing key gives null, and a non-string value throws
        // ClassCastException.
        city.id = (String)data.get("cityid");
        city.name = (String)data.get("cityname");

        return city;
    }

    @Override
    protected void parseData(HashMap<String, Object> map)
    {
        if(map.containsKey("data") && map.get("data") instanceof HashMap)
        {
            HashMap<String, Object> data = (HashMap<String, Object>)map.get("data");
            if(data != null && data.size() >= 1)
            {
                if(data.containsKey("list") && data.get("list") instanceof ArrayList)
                {
                    ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)data.get("list");
                    for(int i=0;i<list.size();i++)
                    {
                        City city = parseCity(list.get(i));
                        // parseCity always returns a new City, so no element is skipped.
                        if(city != null)
                        {
                            cities.add(city);
                        }
                    }
                }
            }
        }
    }
}
