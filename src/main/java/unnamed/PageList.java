package unnamed;

import java.util.ArrayList;

/**
 * One page of salary records; paged starts true and the counters start at zero.
 */
public class PageList
{
	/**
	 * Starts as an empty list, never null, so it can be iterated before filling.
	 */
	public ArrayList<SalaryRecord> list = new ArrayList<>();
	public int total = 0;
	public int perPage = 0;
	public int pageAll = 0;
	public int pageNow = 0;
	public boolean paged = true;
}
