package unnamed;

import java.io.Serializable;

/**
 * A user invited by the current user, with the rebate earned from them.
 */
public class RebateInfo implements Serializable
{
	/**
	 * uid and userId are separate fields, and both are kept as text.
	 */
	public String uid;
	public String userId;
	public String phone;
	public String regTime;
	public String totalMoney;
	public String salaryMoney;
	public String isSeller;
}
