package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of prize records; paged starts true and the counters start at zero.
 */
public class PrizeList implements Serializable
{
	/**
	 * Starts as an empty list so readers need no null check.
	 */
	public ArrayList<PrizeResult> records = new ArrayList<>();
	public int total = 0;
	public int perPage = 0;
	public int pageAll = 0;
	public int pageNow = 0;
	public boolean paged = true;
}
