/*
 * Sends an add-to-cart request off the UI thread and reports the outcome as a toast. The first
 * parameter list, or null when none is given, goes to the repository; the full response is kept in
 * a field so onPostExecute can read its error code on failure.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class AddToCartTask extends AsyncTask<List<NameValuePair>, Void, String> {

	private Context context;
	private ResultResponse response;

	public AddToCartTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> p = null;
		if (params.length > 0) {
			p = params[0];
		}
		response = DataRepository.getInstance(context).addCart(p);
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		// The context must be a BaseActivity, because it is cast here to close the progress
		// indicator before any toast is shown.
		BaseActivity activity = (BaseActivity) context;
		activity.dismissProgress();
		if (status.equals("ok")) {
			CommonUtils.showToast(context, "恭喜您,商品已添加至购物车", Toast.LENGTH_LONG);
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
	}
}
