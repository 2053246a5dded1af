/*
 * Dialog click handler for choosing the card kind. Item 0 sets the payment method to
 * "mobile_debit" and item 1 to "mobile_credit"; each then submits the order through the activity.
 * Any other index, such as the negative values of dialog buttons, does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelsator.www.ConfirmOrderActivity;

public class PaymentTypeClickListener implements DialogInterface.OnClickListener {
	final ConfirmOrderActivity activity;
	public PaymentTypeClickListener(ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 switch (which) {
         case 0:// 用户选择借记卡支付按钮
        	 ConfirmOrderActivity.setPaymentMethod(activity, "mobile_debit");
        	 // The method must be set before submitting, because the yeepay path in
        	 // PayMethodSelectTask reads it.
        	 ConfirmOrderActivity.submitOrderFromDialog(activity);
             break;

         case 1:// 用户选择信用卡支付按钮
        	 ConfirmOrderActivity.setPaymentMethod(activity, "mobile_credit");
        	 ConfirmOrderActivity.submitOrderFromDialog(activity);
             break;

         default:
             break;
         }
	}

}
