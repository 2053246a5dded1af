package unnamed;

/**
 * The draw of one yungou deal: state "3" once drawn, winFlag "yes" or "no" for the current user,
 * and the winner's name, number and phone.
 */
public class WinnerItem
{
	public String productId;
	public String flag;
	public String name;
	public String image;
	public String yungou;
	/**
	 * state is text, so "3" must be compared as a string.
	 */
	public String state;
	public String winFlag;
	public String username;
	public String number;
	public String phone;
}
