/*
 * Click handler that opens the order phone binding screen for the account activity through
 * CommonUtils.openOrderPhoneBind.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.MyAccountActivity;

public class OrderPhoneBindClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	
	public OrderPhoneBindClickListener(MyAccountActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {

		CommonUtils.openOrderPhoneBind(activity);

	}

}
