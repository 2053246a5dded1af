package unnamed;

import android.view.View;

import com.pelsator.www.MyAccountActivity;

public class AccountClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	
	public AccountClickListener(MyAccountActivity activity){
		this.activity =  activity;
	}
	@Override
	public void onClick(View v) {
		CommonUtils.openConsigneeList(activity, null, 1);
	}

}
