package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The payment methods offered for an order (code, name and tips of each); paged starts true and
 * the counters start at zero.
 */
public class PaymentInfo implements Serializable
{
	/**
	 * Each payment method is held as a CityItem, with its detail text in tips.
	 */
	public ArrayList<CityItem> payments = new ArrayList<>();
	public int total = 0;
	public int perPage = 0;
	public int pageAll = 0;
	public int pageNow = 0;
	public boolean paged = true;
}
