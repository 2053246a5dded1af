package unnamed;

/**
 * Holds bank account details; the flags are Booleans and may be null.
 */
public class BankInfo
{
	public String bankName;
	public String account;
	public Boolean verified;
	public Boolean isDefault;
}
