/*
 * Click handler that passes the detail activity's current order product and productId to
 * CommonUtils.openDealDetail, both read at click time.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.function.order.OrderDetailActivity;

public class OrderPhoneClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;
	public OrderPhoneClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CommonUtils.openDealDetail(activity, OrderDetailActivity.getOrder(activity).product, OrderDetailActivity.getOrder(activity).productId);
	}
}
