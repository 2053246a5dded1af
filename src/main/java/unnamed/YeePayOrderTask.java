/*
 * Requests a payment URL for an order in the background. It opens the URL in YeePayWebDialog with
 * the given title, started for a result with request code 0.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.payment.YeePayWebDialog;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Title: 请求易宝下订单
 */
public class YeePayOrderTask extends AsyncTask<List<NameValuePair>, Void, String> {
	private BaseActivity activity;
	private StringResponse result;
	/**
	 * Passed to the web dialog unchanged as the EXTRA_TITLE extra.
	 */
	private String title;

	public YeePayOrderTask(BaseActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@SuppressWarnings("unchecked")
	protected String fetchYeePayUrl(List<NameValuePair>... param) {
		List<NameValuePair> pairs = null;
		if (param.length > 0) {
			pairs = param[0];
		}

		result = DataRepository.getInstance(activity).payByYeepay(pairs);
		return result.status;
	}

	/**
	 * result.result carries the URL string. Every non-ok status, network timeout included, becomes
	 * a toast from ErrorMessages, and hideLoading runs in both cases.
	 */
	protected void openYeePay(String status) {
		if (status.equals("ok")) {

			Intent intent = new Intent(activity, YeePayWebDialog.class);
			intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", result.result);
			intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", title);
			activity.startActivityForResult(intent, 0);

		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(activity, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}

		activity.hideLoading();
	}

	protected String doInBackground(List<NameValuePair>... param) {
		return fetchYeePayUrl(param);
	}

	@Override
	protected void onPostExecute(String status) {
		openYeePay(status);
	}
}
