/*
 * On click, opens the registration screen for the activity and then cancels that activity's
 * progress dialog.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.BaseActivity;

public class OpenRegisterClickListener implements View.OnClickListener {

	final BaseActivity activity;

	public OpenRegisterClickListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.openRegister(activity);
		BaseActivity.getProgressDialog(activity).cancel();
	}
}
