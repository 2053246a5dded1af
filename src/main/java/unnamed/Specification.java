package unnamed;

import java.io.Serializable;

public class Specification implements Serializable
{
	public String name;
	public String value;
	public String unit;
	public Integer minCount;
	public Double minPrice;
	public Integer maxCount;
	public Double maxPrice;
	public boolean selected = false;

	/**
	 * Specifications are equal by name only, so two specs with the same name but different prices
	 * count as the same one.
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
		Specification other = (Specification)obj;
		if (this.name == null) {
			if (other.name != null)
				return false;
		}
		else if (!this.name.equals(other.name))
			return false;

		return true;
	}

	@Override
	public int hashCode ()
	{
		final int prime = 31;
		int result = 1;

		// The hash uses name, matching equals.
		result = prime * result + ((this.name) == null ?
			0 : this.name.hashCode());
		return result;
	}
}
