package unnamed;

import android.view.View;

import com.pelsator.www.function.cart.CartConfirmActivity;

/**
 * Opens the express view for the current order when clicked.
 */
public class ConfirmClickListener2 implements View.OnClickListener {
  final CartConfirmActivity activity;
	
  public ConfirmClickListener2(CartConfirmActivity activity) {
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
