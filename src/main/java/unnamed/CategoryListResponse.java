/*
 * Turns the "data"."list" array of a decoded response map into Address objects collected in
 * categories. parseData checks each nesting level's type before casting, then hands every list
 * element to parseCategory.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListResponse extends BaseResponse implements Serializable {

	public ArrayList<Address> categories = new ArrayList<Address>();
	
	/**
	 * Copies four fields by direct String cast, so a key holding a non-String value throws
	 * ClassCastException, and a missing key leaves that field null.
	 */
	private Address parseCategory(HashMap<String, Object> container) {
		Address addr=new Address();
		addr.key = (String)container.get("key");
		addr.name = (String)container.get("name");
		addr.title = (String)container.get("title");
		addr.dir = (String)container.get("dir");
		return addr;
	}
	
	@Override
	protected void parseData(HashMap<String, Object> response) {
		if (response.containsKey("data")) {
			if (response.get("data") instanceof HashMap) {
				HashMap<String, Object> container = (HashMap<String, Object>)response.get("data");
				if (container != null && container.size() >= 1) {
					if (container.containsKey("list"))
						if (container.get("list") instanceof ArrayList) {
							ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)container.get("list");
							for (int i = 0; i < list.size(); i++) {
								Address category = parseCategory(list.get(i));
								if (category != null) this.categories.add(category);
							}
						}
				}
			}
		}
	}

}
