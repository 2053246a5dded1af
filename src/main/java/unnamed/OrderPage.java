package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of orders; paged starts true and the counters start at zero.
 */
public class OrderPage implements Serializable
{
	/**
	 * Starts as an empty list rather than null, so readers can iterate it before any order is
	 * added.
	 */
	public ArrayList<Order> orders = new ArrayList<>();
	public int total = 0;
	public int perPage = 0;
	public int pageCount = 0;
	public int currentPage = 0;
	public boolean paged = true;
}
