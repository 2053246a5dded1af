package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of invited users; paged starts true and the counters start at zero.
 */
public class UserPage implements Serializable
{
	/**
	 * users starts empty, not null, before any page is parsed into it.
	 */
	public ArrayList<RebateInfo> users = new ArrayList<>();
	public int total = 0;
	public int perPage = 0;
	public int pageAll = 0;
	public int pageNow = 0;
	public boolean paged = true;
}
