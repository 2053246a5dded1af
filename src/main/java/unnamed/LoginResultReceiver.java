/*
 * Receiver that closes the login screen when the login-success action arrives. It returns
 * RESULT_OK with an intent aimed at the target class held by the login activity, or at MyActivity
 * when that target is null. Intents with any other action are ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsator.www.LoginActivity;
import com.pelsator.www.MyActivity;

public class LoginResultReceiver extends BroadcastReceiver{
	final LoginActivity activity;
	public LoginResultReceiver(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("com.pelsator.www.action.ACTION_LOGIN_OK")) {
			Intent resultIntent = null;
			if(LoginActivity.getTargetClass(activity) != null) {
				resultIntent = new Intent(activity, LoginActivity.getTargetClass(activity));
			} else {
				resultIntent = new Intent(activity, MyActivity.class);
			}
			activity.setResult(Activity.RESULT_OK, resultIntent);
			activity.finish();
		}
	}

}
