package unnamed;

/**
 * An order's id and status, plus the recipient's contact and address.
 */
public class OrderDetail
{
	public String orderId;
	public String status;

	public String name;
	public String phone;
	public String address;
	public String zip;
}
