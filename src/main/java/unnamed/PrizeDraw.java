package unnamed;

/**
 * A prize draw's product, result and winner: user id, phone, drawn number and user name.
 */
public class PrizeDraw
{
	/**
	 * All fields are text and start null until a parser fills them.
	 */
	public String productId;
	public String result;

	public String userId;
	public String phone;
	public String number;
	public String username;
}
