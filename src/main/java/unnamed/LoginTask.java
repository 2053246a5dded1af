/*
 * Runs the login call in the background with the first two string arguments. A non-null login
 * result with status "ok" hands over to LoginSuccessTask for the profile fetch. A failure hides
 * the progress bar, re-enables the login button and shows the mapped error message.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.LoginActivity;

public class LoginTask extends AsyncTask<String, Void, String> {
	final LoginActivity activity;
	private LoginResponse result;
	public LoginTask(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	protected String doInBackground(String... params) {
		// Needs at least two strings; with fewer, params[1] throws ArrayIndexOutOfBoundsException.
		result = DataRepository.getInstance(activity).login(
				params[0], params[1]);
		return result.status;
	}
	
	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok") && result.loginResult != null) {
			
			// The progress UI is left as is here; LoginSuccessTask restores it if the profile
			// fetch fails.
			new LoginSuccessTask(activity).execute();
			
		} else {
			LoginActivity.getProgressBar(activity).setVisibility(View.GONE);
			LoginActivity.getLoginButton(activity).setEnabled(true);
			ErrorMessages emsg = new ErrorMessages();
			CommonUtils.showToast(activity, emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
