/*
 * Page of products with query fields and paging counters; counters start at zero, products empty,
 * loaded true.
 */
package unnamed;

import java.util.ArrayList;

public class ProductPage
{
	public String title;
	public String id, intro, pic, type, link;
	public String keyword;
	public String category;
	public String brand;
	public String sort;
	public String order;
	public ArrayList<Product> products = new ArrayList<>();
	public int page = 0;
	public int pageSize = 0;
	public int total = 0;
	public int pageCount = 0;
	public boolean loaded = true;
}
