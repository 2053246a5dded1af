/*
 * Click handler that calls CommonUtils.openConfirmOrder with the detail activity's current order,
 * its product and its attrs, all read when the click happens.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.function.order.OrderDetailActivity;

public class OrderActionClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;
	public OrderActionClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CommonUtils.openConfirmOrder(activity, OrderDetailActivity.getOrder(activity), OrderDetailActivity.getOrder(activity).product, OrderDetailActivity.getOrder(activity).attrs);
	}
}
