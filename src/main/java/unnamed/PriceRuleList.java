package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The express choices with their price rules.
 */
public class PriceRuleList implements Serializable
{
	public ArrayList<Specification> priceRules = new ArrayList<>();
}
