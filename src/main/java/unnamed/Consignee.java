package unnamed;

import java.io.Serializable;

/**
 * A delivery address. regionLoc holds the province, city and district codes joined by commas;
 * region holds their names.
 */
public class Consignee implements Serializable
{
	public String id;
	public String owner;
	public String name;
	public String phone;
	public String address;
	public String region;
	public String regionLoc;
	public String zip;
	/**
	 * Not part of equals, so a selected copy still matches the same address.
	 */
	public boolean selected = false;

	/**
	 * Addresses are equal by id, so an address edited elsewhere is found again in the list.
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
		Consignee other = (Consignee)obj;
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
		// Hashes id only, matching equals; a null id hashes to 31.
		result = prime * result + ((this.id) == null ?
			0 : this.id.hashCode());
		return result;
	}
}
