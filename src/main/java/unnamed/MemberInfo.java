package unnamed;

/**
 * The signed-in account as /member/info gives it and tg_account keeps it.
 */
public class MemberInfo {
	public String uid;
	public String name;
	public String email;
	public String phone;
	public String prizePhone;
	public String qq;
	public String balance;
	public String roleId;
	public String roleType;
	/**
	 * An Integer that can be null, unlike the int counters below, which default to 0.
	 */
	public Integer level;

	// Counters from /member/info, not stored.
	public int favorites;
	public int yesPay;
	public int noPay;
	public int refund;
	public int coupons;
	public int prizesNum;
}
