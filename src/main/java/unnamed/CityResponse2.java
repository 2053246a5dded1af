package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses the "citys" array; city starts as an empty Goods so it is never null.
 */
public class CityResponse2 extends BaseResponse implements Serializable {
	
	public Goods city;

    public CityResponse2() {
    	city = new Goods();
    }
    
	private Goods parseCity(HashMap<String, Object> result) {
		Goods city = new Goods();
		city.id = (String) result.get("cityid");
		city.name = (String) result.get("cityname");
		city.shorthand = (String) result.get("shorthand");
		
		city.reviews = new ArrayList<Review>();
		// Regions are parsed first and then a synthetic "全城" entry with id "0" is inserted at
		// index 0, so real regions start at index 1 only when "regions" is present.
		if (result.containsKey("regions") && result.get("regions") instanceof ArrayList) {
        	ArrayList array = (ArrayList) result.get("regions");
            for (int i = 0; i < array.size(); i++) {
                HashMap<String, Object> object = (HashMap)array.get(i);
                city.reviews.add(parseArea(object));
            }
            Review review = new Review();
            review.id = "0";
            review.rating = "全城";
            review.images = new ArrayList<AccountInfo>();
            city.reviews.add(0, review);
        }
		
        return city;
    }
	
	private Review parseArea(HashMap<String, Object> data) {
		Review region = new Review();
		region.id = (String) data.get("id");
		region.type = (String) data.get("type");
		region.parentType = (String) data.get("parent_type");
		region.parentId = (String) data.get("parent_id");
		region.rating = (String) data.get("name");
        // timestamp_update must be numeric text; a missing key or non-string value throws here.
        region.timestamp = Long.parseLong((String)data.get("timestamp_update"));
        region.images = new ArrayList<AccountInfo>();
        if (data.containsKey("streets") && data.get("streets") instanceof ArrayList) {
        	ArrayList array = (ArrayList) data.get("streets");
            for (int i = 0; i < array.size(); i++) {
                HashMap<String, Object> object = (HashMap) array.get(i);
                AccountInfo street = parseStreet(object);
                region.images.add(street);
            }
            // The synthetic "全部" street reuses the region's id and goes first, ahead of the parsed
            // streets.
            AccountInfo street = new AccountInfo();
            street.openId = region.id;
            street.email = "全部";
            region.images.add(0, street);
        }
        return region;
    }
	
	private AccountInfo parseStreet(HashMap<String, Object> data) {
		AccountInfo street = new AccountInfo();        
		street.openId = (String) data.get("id");
		street.type = (String) data.get("type");
		street.parentType = (String) data.get("parent_type");
		street.parentId = (String) data.get("parent_id");
		street.email = (String) data.get("name");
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
                    // Each city overwrites the previous one, so only the last entry of "citys" is
                    // kept.
                    for (int i = 0; i < array.size(); i++) {
                        HashMap<String, Object> item = (HashMap) array.get(i);
                        Goods city = parseCity(item);
                        if (city != null) {
                        	this.city = city;
                        }
                    }
                }
                
            }
        }
    }
	
}
