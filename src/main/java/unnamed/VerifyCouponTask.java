/*
 * Looks up a coupon's ticket in the background and, on the UI thread, acts on the ticket's status
 * string. Status "0" opens VerifyCouponResultActivity with the ticket as an extra. Statuses "1",
 * "2" and "3" each show a long toast: used with its use time, expired, or invalid. Any other
 * status does nothing beyond closing the progress dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.verify.VerifyCouponActivity;
import com.pelsator.www.function.verify.VerifyCouponResultActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Title: 验证优惠券
 */
public class VerifyCouponTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final VerifyCouponActivity activity;
	private Context context;
	private TicketResponse result;

	public VerifyCouponTask(VerifyCouponActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	protected String fetchVerify(List<NameValuePair>... param) {
		List<NameValuePair> pairs = null;
		if (param.length > 0) {
			pairs = param[0];
		}

		result = DataRepository.getInstance(context).fetchCouponInfo(pairs);
		return result.status;
	}

	protected void showResult(String status) {
		// Closed first, so the dialog goes away on every status.
		VerifyCouponActivity.getProgressDialog(activity).cancel();

		if (status.equals("ok")) {
			if (result.ticket.status.equals("0")) {
				Intent intent = new Intent(context, VerifyCouponResultActivity.class);

				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_COUPON", result.ticket);

				// VerifyCouponResultTask finishes that screen with RESULT_OK on success. The
				// result comes back here through onActivityResult with request code 0.
				activity.startActivityForResult(intent, 0);
			} else if (result.ticket.status.equals("1")) {
				// The leading spaces pad the first line of the toast.
				CommonUtils.showToast(context, "                 " + AppConstants.appName + "券已使用" + "\n" + "使用时间:" + result.ticket.useTime, Toast.LENGTH_LONG);
			} else if (result.ticket.status.equals("2")) {
				CommonUtils.showToast(context, AppConstants.appName + "券已过期", Toast.LENGTH_LONG);
			} else if (result.ticket.status.equals("3")) {
				CommonUtils.showToast(context, AppConstants.appName + "券已失效", Toast.LENGTH_LONG);
			}

		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
	}

	protected String doInBackground(List<NameValuePair>... param) {
		return fetchVerify(param);
	}

	@Override
	protected void onPostExecute(String status) {
		showResult(status);
	}
}
