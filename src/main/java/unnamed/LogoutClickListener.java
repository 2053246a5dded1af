/*
 * Click handler that starts a LogoutTask for the account screen, passing the activity as both
 * owner and context.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.MyAccountActivity;

public class LogoutClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	
	public LogoutClickListener(MyAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		new LogoutTask(activity,activity).execute();
	}

}
