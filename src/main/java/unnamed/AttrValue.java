package unnamed;

import java.io.Serializable;

/**
 * One value of a deal's spec (Brand.items): binding means its price counts once per item bought.
 * label is the shown text "spec/value" of a chosen value.
 */
public class AttrValue implements Serializable
{
	public String id;
	public String catId;
	public String name;
	/**
	 * price defaults to 0.0, but the five-argument constructor can set it to null.
	 */
	public Double price = 0.0;
	public boolean binding;
	public String label;

	public
	AttrValue ()
	{
	}

	public
	AttrValue (String id, String catId, String name, Double price, boolean binding)
	{
		this.id = id;
		this.catId = catId;
		this.name = name;
		this.price = price;
		this.binding = binding;
	}
}
