package unnamed;

/**
 * One rebate (salary) record of a user.
 */
public class SalaryRecord
{
	/**
	 * All values, including the money amounts, are kept as text.
	 */
	public String id;
	public String user;
	public String dealMoney;
	public String salaryPre;
	public String salaryMoney;
	public String type;
	public String addTime;
}
