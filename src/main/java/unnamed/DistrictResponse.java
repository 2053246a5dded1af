/*
 * Builds one City, with its districts and their streets, from a parsed server answer. parseData
 * walks data.citys and turns each entry into a City with parseCity, which calls parseArea for each
 * region and parseStreet for each street. The last City parsed is kept in city. At both list
 * levels, when the array is present, a catch-all entry is inserted at index 0, so real entries
 * start at index 1.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses the "citys" array; city starts as an empty City so it is never null.
 */
public class DistrictResponse extends BaseResponse implements Serializable {
	
	public City city;

    public DistrictResponse() {
    	city = new City();
    }
    
	/**
	 * When "regions" is missing or not a list, districts stays empty and gets no catch-all entry.
	 * Three regions yield four districts, with the "全城" entry (id "0") first.
	 */
	private City parseCity(HashMap<String, Object> result) {
		City city = new City();
		city.id = (String) result.get("cityid");
		city.name = (String) result.get("cityname");
		city.shorthand = (String) result.get("shorthand");
		
		city.districts = new ArrayList<District>();
		if (result.containsKey("regions") && result.get("regions") instanceof ArrayList) {
        	ArrayList array = (ArrayList) result.get("regions");
            for (int i = 0; i < array.size(); i++) {
                HashMap<String, Object> object = (HashMap)array.get(i);
                city.districts.add(parseArea(object));
            }
            District district = new District();
            district.id = "0";
            district.name = "全城";
            district.streets = new ArrayList<Street>();
            city.districts.add(0, district);
        }
		
        return city;
    }
	
	private District parseArea(HashMap<String, Object> data) {
		District region = new District();
		region.id = (String) data.get("id");
		region.type = (String) data.get("type");
		region.parentType = (String) data.get("parent_type");
		region.parentId = (String) data.get("parent_id");
		region.name = (String) data.get("name");
        // The timestamp must be a numeric string; a missing or non-numeric value throws
        // NumberFormatException and stops the whole parse.
        region.timestamp = Long.parseLong((String)data.get("timestamp_update"));
        region.streets = new ArrayList<Street>();
        if (data.containsKey("streets") && data.get("streets") instanceof ArrayList) {
        	ArrayList array = (ArrayList) data.get("streets");
            for (int i = 0; i < array.size(); i++) {
                HashMap<String, Object> object = (HashMap) array.get(i);
                Street street = parseStreet(object);
                region.streets.add(street);
            }
            // The catch-all street reuses the district's own id, so choosing it selects the
            // district itself.
            Street street = new Street();
            street.id = region.id;
            street.name = "全部";
            region.streets.add(0, street);
        }
        return region;
    }
	
	/**
	 * Unlike a district, a street keeps its update timestamp as the raw string.
	 */
	private Street parseStreet(HashMap<String, Object> data) {
		Street street = new Street();        
		street.id = (String) data.get("id");
		street.type = (String) data.get("type");
		street.parentType = (String) data.get("parent_type");
		street.parentId = (String) data.get("parent_id");
		street.name = (String) data.get("name");
		street.timestampUpdate = (String) data.get("timestamp_update");
        return street;
    }

    @Override
    protected void parseData(HashMap<String, Object> data) {         
        // 解析列表
        if (data.containsKey("data") && data.get("data") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("data");
            if (object != null && object.size() >= 1) {
                // 解析列表
                if (object.containsKey("citys") && object.get("citys") instanceof ArrayList) {
                	ArrayList array = (ArrayList) object.get("citys");
                    // Each city overwrites the previous one, so only the last entry survives. An
                    // empty array leaves the empty City set in the constructor. parseCity always
                    // returns a new object, so the null check below always passes.
                    for (int i = 0; i < array.size(); i++) {
                        HashMap<String, Object> item = (HashMap) array.get(i);
                        City city = parseCity(item);
                        if (city != null) {
                        	this.city = city;
                        }
                    }
                }
                
            }
        }
    }
	
}
