/*
 * Click handler that opens the password change screen for the account activity through
 * CommonUtils.openModifyPassword.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.MyAccountActivity;

public class ModifyPasswordClickListener implements View.OnClickListener {

	final MyAccountActivity activity;

	public ModifyPasswordClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		CommonUtils.openModifyPassword(activity);

	}

}
