package unnamed;

import android.view.View;

import com.pelsator.www.ConfirmOrderActivity;

/**
 * Opens the express choice for the order, with the express chosen so far.
 */
public class ExpressClickListener implements View.OnClickListener {
	final ConfirmOrderActivity activity;

	public ExpressClickListener(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// activity.order must be set before a click, or reading orderId throws.
		CommonUtils.openExpress(activity, activity.order.orderId,
				ConfirmOrderActivity.getExpress(activity));
	}
}
