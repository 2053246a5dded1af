/*
 * Serializable city entry keyed by code: equals and hashCode compare only code, so items with
 * equal codes count as the same city in collections.
 */
package unnamed;

import java.io.Serializable;

public class CityItem implements Serializable
{
	public String name;
	public String pinyin;
	public String letter;
	public String code;
	public String id;
	public String tips;

	public
	CityItem ()
	{
	}

	/**
	 * Builds an item carrying only a code, enough to find an equal item in a collection since
	 * equality uses code alone.
	 */
	public
	CityItem (String code)
	{
		this.code = code;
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
		CityItem other = (CityItem)obj;
		if (this.code == null) {
			if (other.code != null)
				return false;
		}
		else if (!this.code.equals(other.code))
			return false;

		return true;
	}

	@Override
	public int hashCode ()
	{
		final int prime = 31;
		int result = 1;

		result = prime * result + ((this.code) == null ?
			0 : this.code.hashCode());
		return result;
	}
}
