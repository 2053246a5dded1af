/*
 * On click, opens the login screen for the activity and then cancels that activity's progress
 * dialog.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.BaseActivity;

public class OpenLoginClickListener implements View.OnClickListener {

	final BaseActivity activity;

	public OpenLoginClickListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.openLogin(activity);
		BaseActivity.getProgressDialog(activity).cancel();
	}
}
