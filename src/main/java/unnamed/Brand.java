/*
 * Serializable brand record whose equality and hash depend only on id, so two brands with the same
 * id match in sets and maps whatever their other fields hold.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Brand implements Serializable
{
	public String id;
	public String name;
	public String logo;
	public Boolean hot;
	public List<AttrValue> items = new ArrayList<>();

	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Brand other = (Brand)obj;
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

		// A null id hashes to 31 (31 * 1 + 0), consistent with equals treating two null ids as
		// equal.
		result = prime * result + ((this.id) == null ?
			0 : this.id.hashCode());
		return result;
	}
}
