/*
 * Serializable category node that can hold child categories, forming a tree; equals and hashCode
 * compare only id.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable
{
	public String id;
	public String title;
	public String image;
	public String name;
	public int sort;
	public int level;
	public String remark;
	public long updateTime;
	public ArrayList<Category> children;

	public
	Category ()
	{
	}

	/**
	 * The title argument is stored in name, not title, so title stays null for nodes built with
	 * this constructor.
	 */
	public
	Category (String id, String title, ArrayList<Category> children)
	{
		this.id = id;
		this.name = title;
		this.children = children;
	}

	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Category other = (Category)obj;
		if (this.id == null) {
			if (other.id != null)
				return false;
		}
		else if (!this.id.equals(other.id))
			return false;

		return true;
	}

	@Override
	public int hashCode ()
	{
		final int prime = 31;
		int result = 1;

		// A null id gives hash 31, matching equals, which treats two null ids as equal.
		result = prime * result + ((this.id) == null ?
			0 : this.id.hashCode());
		return result;
	}
}
