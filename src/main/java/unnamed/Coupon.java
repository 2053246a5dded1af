/*
 * Serializable coupon record: id, amount, expiry string and used flag.
 */
package unnamed;

import java.io.Serializable;

public class Coupon implements Serializable
{
	public String id;
	public double amount;
	public String expire;
	public Boolean used;
}
