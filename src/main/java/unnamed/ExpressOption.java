package unnamed;

import java.io.Serializable;

/**
 * A price rule with a first unit and a continued unit. The parser never sets selected, so it
 * starts false.
 */
public class ExpressOption implements Serializable
{
	public String id;
	public String name;
	public String detail;
	public Integer firstUnit;
	public Double firstPrice;
	public Integer continueUnit;
	public Double continuePrice;
	public boolean selected = false;

	/**
	 * Express options are equal by id only, so two options with the same id but different prices
	 * count as the same one.
	 */
	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof keeps equals symmetric when subclasses
		// exist.
		if (getClass() != obj.getClass())
			return false;
		ExpressOption other = (ExpressOption)obj;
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

		// The hash uses id, matching equals.
		result = prime * result + ((this.id) == null ?
			0 : this.id.hashCode());
		return result;
	}
}
