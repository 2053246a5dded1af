package unnamed;

import android.view.View;

import com.pelsator.www.function.order.SubmitOrderActivity;

/**
 * Shows the agreement before an order is submitted, rather than submitting it directly.
 */
public class SubmitOrderClickListener implements View.OnClickListener {
	final SubmitOrderActivity activity;
	public SubmitOrderClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SubmitOrderActivity.showAgreementFor(activity);
	}
}
