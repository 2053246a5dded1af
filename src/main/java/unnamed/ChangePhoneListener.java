package unnamed;

import android.view.View;

import com.pelsator.www.function.order.SubmitOrderActivity;

/**
 * Opens the phone binding step of the submit-order screen, to change the order's phone.
 */
public class ChangePhoneListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	public ChangePhoneListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Delegates to the activity's static helper; this listener keeps nothing beyond the
		// screen.
		SubmitOrderActivity.showAgreementFor(activity);
	}
}
