package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The express choices with their price rules.
 */
public class ExpressList implements Serializable
{
	/**
	 * Starts empty, so it is never null. Parsing only appends to it.
	 */
	public ArrayList<ExpressOption> options = new ArrayList<>();
}
