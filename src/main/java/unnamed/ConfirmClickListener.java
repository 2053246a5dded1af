/*
 * Click handler that opens the consignee list, passing the activity's currently chosen consignee
 * and the value 0.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.ConfirmOrderActivity;

public class ConfirmClickListener implements View.OnClickListener {
	final ConfirmOrderActivity activity;
	public ConfirmClickListener(ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		CommonUtils.openConsigneeList(activity,
				ConfirmOrderActivity.getConsignee(activity), 0);
	}

}
