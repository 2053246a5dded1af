package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of cart items; paged starts true and the counters start at zero.
 */
public class CartData implements Serializable
{
	/**
	 * Starts empty rather than null, so an empty page iterates directly.
	 */
	public ArrayList<CartItem> items = new ArrayList<>();
	public int total = 0;
	public int perPage = 0;
	public int pageAll = 0;
	public int pageNow = 0;
	public boolean paged = true;
}
