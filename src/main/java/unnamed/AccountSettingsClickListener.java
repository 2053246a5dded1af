package unnamed;

import android.view.View;

import com.pelsator.www.MyAccountActivity;

public class AccountSettingsClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	
	public AccountSettingsClickListener(MyAccountActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {

		CommonUtils.openOrderPhoneBind(activity);

	}

}
