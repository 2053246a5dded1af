package unnamed;

import java.util.ArrayList;

/**
 * One page of delivery addresses; paged starts true and the counters start at zero.
 */
public class AddressPage
{
	/**
	 * Starts empty rather than null, so an empty page iterates directly.
	 */
	public ArrayList<Consignee> addresses = new ArrayList<>();
	public int total = 0;
	public int perPage = 0;
	public int pageAll = 0;
	public int pageNow = 0;
	public boolean paged = true;
}
