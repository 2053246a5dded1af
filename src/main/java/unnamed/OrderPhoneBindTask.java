/*
 * Binds a phone number to the user's orders in the background while the activity's progress dialog
 * shows a binding message. Each outcome cancels the dialog. On success the number is written into
 * the cached user and saved, and the activity finishes with RESULT_OK; otherwise a toast reports
 * the server.netover status or the error code's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.MyActivity;
import com.pelsator.www.R;
import com.pelsator.www.telbind.OrderPhoneBindActivity;

public class OrderPhoneBindTask extends AsyncTask<String, Void, String> {

	final OrderPhoneBindActivity activity;
	private String phone;
	private EmptyResponse4 response;

	OrderPhoneBindTask(OrderPhoneBindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... p) {
		// With no argument, phone stays null and null is passed to the repository.
		if (p.length > 0) {
			phone = p[0];
		}
		response = DataRepository.getInstance(activity).bindPhone(phone);
		return response.status;
	}

	@Override
	protected void onPreExecute() {
		OrderPhoneBindActivity.getProgressDialog(activity).setMessage(
				activity.getString(R.string.phonebinder_bind));
		OrderPhoneBindActivity.getProgressDialog(activity).show();
	}

	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok")) {
			OrderPhoneBindActivity.getProgressDialog(activity).cancel();
			// The cached user is changed first, so the copy saved on the next line holds the new
			// phone.
			CacheHolder.get(activity).phone = phone;
			DataRepository.getInstance(activity).saveUser(CacheHolder.get(activity));
			CommonUtils.showToast(activity, "绑定成功", Toast.LENGTH_LONG);
			Intent intent = new Intent(activity, MyActivity.class);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if (status.equals("server.netover")) {
			OrderPhoneBindActivity.getProgressDialog(activity).cancel();
			CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_LONG);
		} else {
			OrderPhoneBindActivity.getProgressDialog(activity).cancel();
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(activity, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
	}
}
