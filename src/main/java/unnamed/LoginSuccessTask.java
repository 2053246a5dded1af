/*
 * Second stage of a login: fetches the user profile in the background. With status "ok" and user
 * info present, it saves the user through the repository, stores it in CacheHolder and finishes
 * the login screen with RESULT_OK and an intent for MyActivity. On any other outcome it cancels
 * the progress dialog, hides the progress bar, re-enables the login button and shows the error
 * mapped from the error code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.LoginActivity;
import com.pelsator.www.MyActivity;

public class LoginSuccessTask extends AsyncTask<Void, Void, String> {
	final LoginActivity activity;
	private UserInfoParser result;
	/**
	 * Package-private; LoginTask and ThirdPartyLoginTask start it once their login call succeeds.
	 */
	LoginSuccessTask(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	protected String doInBackground(Void... params) {
		result = DataRepository.getInstance(activity).getUserProfile();
		return result.status;
	}

	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok") && result.userInfo != null) {
			// The user is persisted before being cached, so both the repository and CacheHolder
			// hold the same info by the time the screen closes.
			DataRepository.getInstance(activity).saveUser(result.userInfo);
			CacheHolder.set(result.userInfo);
			LoginActivity.getProgressDialog(activity).cancel();
			Intent intent = new Intent(activity, MyActivity.class);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			LoginActivity.getProgressDialog(activity).cancel();
			LoginActivity.getProgressBar(activity).setVisibility(View.GONE);
			LoginActivity.getLoginButton(activity).setEnabled(true);
			ErrorMessages emsg = new ErrorMessages();
			CommonUtils.showToast(activity, emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
