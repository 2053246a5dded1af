/*
 * Logs the user out on the server and, on success, tears down local state and closes the account
 * screen. The activity's shared progress dialog is shown before the request and cancelled in each
 * of the three result branches. Success needs both an ok status and a non-null logoutResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.LoginActivity;
import com.pelsator.www.MyAccountActivity;
import com.pelsator.www.MyActivity;
import com.pelsator.www.R;

public class LogoutTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LogoutResponse result;
	final MyAccountActivity activity;
	
	public LogoutTask(MyAccountActivity activity,Context context){
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		MyAccountActivity.getProgressDialog(activity).setMessage("正在登出账户...");
		MyAccountActivity.getProgressDialog(activity).show();
	}

	@Override
	protected String doInBackground(Void... params) {

		result = DataRepository.of(activity).requestLogout();
		return result.status;

	}

	@Override
	protected void onPostExecute(String status) {

		if (status.equals("ok") && result.logoutResult != null) {

			// Local session and cache are cleared only after the server confirms, so a failed
			// request keeps the user signed in locally.
			DataRepository.of(activity).clearSession();
			CacheHolder.clear();
			MyAccountActivity.getProgressDialog(activity).cancel();

			if (LoginActivity.qqAuth != null)
				LoginActivity.qqAuth.logout(activity);

			Intent intent = new Intent(activity, MyActivity.class);
			// RESULT_OK with an intent for MyActivity tells the caller the logout happened, just
			// before this screen finishes.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();

		}

		else if (status.equals("server.netover")) {
			// A network-timeout status gets its own fixed message instead of the error-code
			// lookup.
			MyAccountActivity.getProgressDialog(activity).cancel();
			CommonUtils.showToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		}

		else {
			MyAccountActivity.getProgressDialog(activity).cancel();
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(context,errorMessages.getMessage(result.errorCode),
					Toast.LENGTH_SHORT);
		}
	}

}
