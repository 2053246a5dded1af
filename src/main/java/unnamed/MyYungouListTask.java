/*
 * Loads one page of the yungou list in the background and merges it into the page held by
 * MyYungouActivity. onPreExecute reports the load start to the activity and onCancelled reports a
 * cancellation. showResult ends by calling onLoadFinished on every status.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.yungou.MyYungouActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Title: 我的云购列表
 */
public class MyYungouListTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final MyYungouActivity activity;
	private YungouListResponse result;

	public MyYungouListTask(MyYungouActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	protected String fetchYungouList(List<NameValuePair>... param) {
		List<NameValuePair> pairs = null;
		// Only the first argument is used. Calling execute with none passes null pairs to the
		// repository.
		if (param.length > 0) {
			pairs = param[0];
		}

		result = DataRepository.getInstance(MyYungouActivity.getActivityContext(activity)).fetchYungouList(pairs);
		return result.status;
	}

	@Override
	protected void onCancelled() {
		MyYungouActivity.onLoadCancelled(activity);
	}
	
	@Override
	protected void onPreExecute() {
		MyYungouActivity.onLoadStart(activity);
	}

	protected void showResult(String status) {
		if (status.equals("ok")) {
			// When a page with items is already shown and no refresh is running, the old items are
			// put in front of the new page's items. For example, 20 shown plus 10 fetched gives 30
			// in that order. The fetched page object is kept, so its other fields come from the
			// latest response. A refresh, or an empty list, replaces the page outright.
			if (MyYungouActivity.getPage(activity) != null && MyYungouActivity.getPage(activity).items.size() >= 1 && !MyYungouActivity.isRefreshing(activity)) {
				GroupBuyList newPage = result.page;
				newPage.items.addAll(0, MyYungouActivity.getPage(activity).items);
				MyYungouActivity.setPage(activity, newPage);
			} else {
				MyYungouActivity.setPage(activity, result.page);
			}
			
			MyYungouActivity.getAdapter(activity).setData(MyYungouActivity.getPage(activity));

		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(MyYungouActivity.getActivityContext(activity), R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(MyYungouActivity.getActivityContext(activity), em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}

		MyYungouActivity.onLoadFinished(activity);
	}

	protected String doInBackground(List<NameValuePair>... param) {
		return fetchYungouList(param);
	}

	@Override
	protected void onPostExecute(String status) {
		showResult(status);
	}
}
