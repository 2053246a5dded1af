/*
 * Opens the consignee list when its view is clicked, passing the confirm screen's current
 * consignee and 0 as the last argument; the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.function.cart.CartConfirmActivity;

public class ShowDetailClickListener implements View.OnClickListener {
  final CartConfirmActivity activity;
		
  public ShowDetailClickListener(CartConfirmActivity activity) {
    this.activity = activity;
  }
  
	@Override
	public void onClick(View v) {
	    CommonUtils.openConsigneeList(
	        CartConfirmActivity.getContext(activity),
	        CartConfirmActivity.getConsignee(activity), 0);
	}
	
}
