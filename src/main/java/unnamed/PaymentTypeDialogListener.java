/*
 * Maps a choice in a two-item dialog to a payment type string on the confirm screen, then starts
 * submission. Index 0 gives "mobile_debit" and index 1 gives "mobile_credit". Any other index,
 * such as a negative button constant, returns without submitting.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelsator.www.function.cart.CartConfirmActivity;

public class PaymentTypeDialogListener implements DialogInterface.OnClickListener {
  final CartConfirmActivity activity;
		
  public PaymentTypeDialogListener(CartConfirmActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch(which) {
      case 0:
        CartConfirmActivity.setPaymentType(activity, "mobile_debit");
        break;
      case 1:
        CartConfirmActivity.setPaymentType(activity, "mobile_credit");
        break;
      default:
        return;
    }
    CartConfirmActivity.triggerSubmit(activity);
  }
	
}
