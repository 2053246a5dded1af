package unnamed;

import android.view.View;

import com.pelsator.www.R;
import com.pelsator.www.function.order.SubmitOrderActivity;

/**
 * The submit button starts the order verification and submission on the activity; any other view
 * it is set on (the bind-phone link) shows the phone binding before an order is submitted.
 */
public class SubmitOrderClickListener implements View.OnClickListener {
	final SubmitOrderActivity activity;
	public SubmitOrderClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// The same entry point that OrderLoginProfileTask calls after a successful login.
			SubmitOrderActivity.verifyAndSubmitFor(activity);
		} else {
			SubmitOrderActivity.showAgreementFor(activity);
		}
	}
}
