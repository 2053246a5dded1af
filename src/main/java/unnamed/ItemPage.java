/*
 * Serializable page of text items with paging counters that start at zero and paged set to true.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemPage implements Serializable
{
	public int total;
	public ArrayList<TextItem> items = new ArrayList<>();
	public int perPage = 0;
	public int pageAll = 0;
	public int pageNow = 0;
	public int pageCount = 0;
	public boolean paged = true;
}
