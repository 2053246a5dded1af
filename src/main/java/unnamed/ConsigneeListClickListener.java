/*
 * Click handler that opens the consignee list from the account screen, passing null and 1 to
 * CommonUtils.openConsigneeList.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.MyAccountActivity;

public class ConsigneeListClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	
	public ConsigneeListClickListener(MyAccountActivity activity){
		this.activity =  activity;
	}
	@Override
	public void onClick(View v) {
		CommonUtils.openConsigneeList(activity, null, 1);
	}

}
