/*
 * Requests a phone verification code for TelBingActivity off the main thread and shows a progress
 * dialog until the request ends. doInBackground takes the phone from its first argument, or null
 * if none is given, keeps the whole response and returns its status. onPostExecute then acts on
 * that status. On "ok" it marks the activity as verifying, shows a long toast and sends empty
 * message 0 to the activity's handler. On "server.netover" it shows a short toast; any other
 * status opens the error dialog with the text ErrorMessages gives for the response's error code.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.telbind.TelBingActivity;

public class TelBindCodeTask extends AsyncTask<String, Void, String> {

	final TelBingActivity activity;
	private EmptyResponse2 response;
	private Context context;

	public TelBindCodeTask(TelBingActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		String phone = null;
		if (params.length > 0) {
			phone = params[0];
		}
		response = DataRepository
				.getInstance(context).requestVerifyCode(phone);
		return response.status;
	}

	@Override
	protected void onCancelled() {
		// A cancelled task gets no onPostExecute call, so the dialog must also be closed here.
		TelBingActivity.getProgressDialog(activity).cancel();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String status) {
		TelBingActivity.getProgressDialog(activity).cancel();
		if (status.equals("ok")) {
			TelBingActivity.setVerifying(activity, true);
			CommonUtils.showToast(context, R.string.pay_check_msg,
					Toast.LENGTH_LONG);
			TelBingActivity.getHandler(activity).sendEmptyMessage(0);
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			TelBingActivity.getErrorDialog(activity).setTitle("获取验证码失败");
			TelBingActivity.getErrorDialog(activity).setMessage(
					em.getMessage(response.errorCode));
			TelBingActivity.getErrorDialog(activity).show();
		}
	}

	@Override
	protected void onPreExecute() {
		TelBingActivity.getProgressDialog(activity).setMessage(
				activity.getString(R.string.phonebinder_verify));
		TelBingActivity.getProgressDialog(activity).show();
		super.onPreExecute();
	}
}
