/*
 * Mutable pair of strings whose equality and hash depend only on the second value, so pairs with
 * different first values but the same second are equal.
 */
package unnamed;

public class TextPair
{
	private String first;
	private String second;

	public
	TextPair ()
	{
	}

	/**
	 * The one-argument constructor sets second, not first, so the pair it builds already carries
	 * the value that equality compares.
	 */
	public
	TextPair (String text)
	{
		this.second = text;
	}

	public String
	getFirst ()
	{
		return this.first;
	}

	public void
	setSecond (String text)
	{
		this.second = text;
	}

	public String
	getSecond ()
	{
		return this.second;
	}

	public void
	setFirst (String text)
	{
		this.first = text;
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
		TextPair other = (TextPair)obj;
		if (this.second == null) {
			if (other.second != null)
				return false;
		}
		else if (!this.second.equals(other.second))
			return false;

		return true;
	}

	@Override
	public int hashCode ()
	{
		final int prime = 31;
		int result = 1;

		result = prime * result + ((this.second) == null ?
			0 : this.second.hashCode());
		return result;
	}
}
