/*
 * Checks a verification code for a phone number in the background while the activity's progress
 * dialog shows a binding message. The dialog is cancelled on both completion and cancellation. On
 * success the number becomes the cached user's prize phone and is saved, then a success dialog
 * appears; the server.netover status shows a toast, and any other status fills the error dialog
 * with the error code's message.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.telbind.TelBingActivity;

public class TelBindTask extends AsyncTask<String, Void, String> {

	final TelBingActivity activity;
	private String phone = "";
	private String code = "";
	private EmptyResponse response;
	private Context context;

	public TelBindTask(TelBingActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// Arguments are read as phone then code; with no arguments, both keep their empty
		// defaults.
		if (params.length > 0) {
			phone = params[0];
			code = params[1];
		}
		response = DataRepository
				.getInstance(context).checkVerifyCode(phone, code);
		return response.status;
	}

	@Override
	protected void onCancelled() {
		TelBingActivity.getProgressDialog(activity).cancel();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String status) {
		TelBingActivity.getProgressDialog(activity).cancel();
		if (status.equals("ok")) {
			// The cache is updated first, so the saved user carries the new prize phone.
			CacheHolder.get(context).prizePhone = phone;
			DataRepository.getInstance(context).saveUser(CacheHolder.get(context));
			TelBingActivity.getSuccessDialog(activity).show();
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			TelBingActivity.getErrorDialog(activity).setTitle("绑定失败");
			TelBingActivity.getErrorDialog(activity).setMessage(
					em.getMessage(response.errorCode));
			TelBingActivity.getErrorDialog(activity).show();
		}
	}

	@Override
	protected void onPreExecute() {
		TelBingActivity.getProgressDialog(activity).setMessage(
				activity.getString(R.string.phonebinder_bind));
		TelBingActivity.getProgressDialog(activity).show();
		super.onPreExecute();
	}
}
