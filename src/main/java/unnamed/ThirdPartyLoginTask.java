/*
 * Sends third-party login parameters to the repository's Tencent login call in the background.
 * With status "ok" and a login result, it chains to LoginSuccessTask, which fetches the profile
 * and closes the screen. "server.netover" shows a string resource and any other failure shows the
 * mapped error message, and both cancel the progress dialog. Unlike LoginTask, it leaves the login
 * button and progress bar untouched.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.LoginActivity;
import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class ThirdPartyLoginTask extends AsyncTask<List<NameValuePair>, Void, String>{
	final LoginActivity activity;
	private LoginResponse result;
	public ThirdPartyLoginTask(LoginActivity activity) {
		this.activity = activity;
	}
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> param = null;
    	// Only the first list is used; with no arguments, null is passed on.
    	if(params.length > 0) param = params[0];
		result = DataRepository.getInstance(activity).tencentLogin(param);
		return result.status;
	}
	
	@Override
	protected void onPostExecute(String status) {
		if(status.equals("ok") && result.loginResult != null) {
			// The progress dialog stays open here; LoginSuccessTask cancels it on both of its
			// paths.
			new LoginSuccessTask(activity).execute();
		} else if(status.equals("server.netover")) {
			CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
			LoginActivity.getProgressDialog(activity).cancel();
		} else {
    		ErrorMessages emsg = new ErrorMessages();
    		CommonUtils.showToast(activity, emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
    		LoginActivity.getProgressDialog(activity).cancel();
        }
	}
}
