package unnamed;

import android.view.View;

import com.pelsator.www.function.cart.CartConfirmActivity;
import com.pelsator.www.function.cart.CartConfirmActivity$1;

/**
 * Opens the express view for the current order when clicked.
 */
public class ConfirmClickListener2 implements View.OnClickListener {
  final CartConfirmActivity activity;
	
  private ConfirmClickListener2(CartConfirmActivity activity) {
    this.activity = activity;
  }
  
	/**
	 * The second parameter is only a marker used to reach the private constructor; its value is
	 * ignored.
	 */
	public ConfirmClickListener2(CartConfirmActivity activity, CartConfirmActivity$1 marker) {
    this(activity);
  }
	
	@Override
	public void onClick(View v) {
	  CommonUtils.openExpress(
	      CartConfirmActivity.getContext(activity),
	      activity.order.orderId,
	      CartConfirmActivity.getExpress(activity));

	}
	
}
