/*
 * Serializable holder for a payment result's status, URL and message strings.
 */
package unnamed;

import java.io.Serializable;

public class PaymentStatus implements Serializable {

	public String status, url, message;

}
