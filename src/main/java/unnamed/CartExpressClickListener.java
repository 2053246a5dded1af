/*
 * On click, passes the confirm screen's context, its order's id and its express value to
 * CommonUtils.openExpress. The order is read at click time, so activity.order must be set by then.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.function.cart.CartConfirmActivity;

public class CartExpressClickListener implements View.OnClickListener {
  final CartConfirmActivity activity;
	
  public CartExpressClickListener(CartConfirmActivity activity) {
    this.activity = activity;
  }
  	
	@Override
	public void onClick(View v) {
	  CommonUtils.openExpress(
	      CartConfirmActivity.getContext(activity),
	      activity.order.orderId,
	      CartConfirmActivity.getExpress(activity));

	}
	
}
