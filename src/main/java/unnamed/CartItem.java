/*
 * A plain Serializable record of one cart line. brands starts as an empty list, so it is not null
 * unless something assigns null to it.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product in the cart, with its specs.
 */
public class CartItem implements Serializable
{
	public String productId;
	public String title;
	public double price;
	public String flag;
	public String sellerId;
	public String imgUrl;
	public int quantity;
	public double weight;
	public String weightUnit;
	public int onceMin;
	public int onceMax;
	public int surplus;
	public String type;
	public ArrayList<Brand> brands = new ArrayList<>();
}
