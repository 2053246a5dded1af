package unnamed;

/**
 * The shop's contact settings: QQ, customer service phone and two switches; the flags are
 * Booleans and may be null.
 */
public class ContactInfo
{
	public String qq;
	public String phone;
	public Boolean cartOpen;
	public Boolean closeMail;
}
