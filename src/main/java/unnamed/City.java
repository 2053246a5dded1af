/*
 * A Serializable city with its districts. equals and hashCode both use only id, so two City
 * objects with the same id act as the same key in sets and maps, whatever their selected or
 * districts values.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable
{
	public String id;
	public String name;
	public String image;
	public String shorthand;
	public Boolean selected = false;
	public ArrayList<District> districts;

	/**
	 * City compare equal by id only, so selection state and districts do not affect equality.
	 */
	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		City other = (City)obj;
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

		// Same fields as equals, so equal cities hash alike; a null id gives 31 * 1 + 0 = 31.
		result = prime * result + ((this.id) == null ?
			0 : this.id.hashCode());
		return result;
	}
}
