/*
 * Loads the user's profile in the background, then saves it, caches it and asks the activity to
 * refresh its UI.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

/**
 * 获取用户详细信息
 * 
 */
public class LoadProfileTask extends AsyncTask<Void, Void, String> {

	final BaseActivity activity;
	private UserInfoParser response;

	/**
	 * Package-private, so only code in this package can create it.
	 */
	LoadProfileTask(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = DataRepository.getInstance(activity).getUserProfile();
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		// An ok status with null user info falls through to the final branch and shows the message
		// for the response's error code.
		if (status.equals("ok") && response.userInfo != null) {
			DataRepository.getInstance(activity).saveUser(response.userInfo);
			CacheHolder.set(response.userInfo);

			activity.updateUi();
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(activity, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(activity, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
		// Runs on every outcome; this ends the login chain from QqLoginTask.
		activity.dismissProgress();
	}

}
