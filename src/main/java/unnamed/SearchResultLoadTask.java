/*
 * Fetches a page of search results in the background and merges it into the activity's result data
 * on the UI thread. If results are already held, the new page's paging fields replace the old ones
 * and its items are appended. Otherwise a non-empty page triggers startSearch and becomes the
 * result data, and an empty one shows the empty view. The adapter is then given the result data
 * and refreshed; a non-ok status only shows a toast.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.dealsearch.SearchResultActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class SearchResultLoadTask extends AsyncTask {
	public ProductListResponse result;
	final SearchResultActivity activity;
	private Context context;

	public SearchResultLoadTask(SearchResultActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	/*
	 * 执行方法
	 */
	@SuppressWarnings("unchecked")
	protected String fetchSearchResults(List<NameValuePair>[] params) {
		List<NameValuePair> pairs = null;
		if (params.length > 0)
			pairs = params[0];
		this.result = DataRepository.getInstance(this.context).fetchProductList(
				pairs);
		return this.result.status;
	}

	/*
	 * 隐藏LoadingView, 判断String参数是否为"ok", 如果已有结果, 则设置
	 * ResultData.page = result.productList.page ... 如果result.productList为空,
	 * 显示EmptyView 如果String参数为"server.netover", 弹出网络错误提示,
	 * 否则 根据错误码弹出提示
	 */
	protected void showSearchResults(String status) {
		// The loading view is hidden for every status before branching.
		SearchResultActivity.getLoadingView(activity).setVisibility(View.GONE);
		if (status.equals("ok")) {
			// Held data with at least one item means a further page is being added; for example,
			// 20 held items plus a 20-item page give 40.
			if ((SearchResultActivity.getResultData(this.activity) != null)
					&& (SearchResultActivity.getResultData(this.activity).items
							.size() >= 1)) {
				SearchResultActivity.getResultData(this.activity).total = this.result.productList.total;
				SearchResultActivity.getResultData(this.activity).pageSize = this.result.productList.pageSize;
				SearchResultActivity.getResultData(this.activity).paged = this.result.productList.paged;
				SearchResultActivity.getResultData(this.activity).pageAll = this.result.productList.pageAll;
				SearchResultActivity.getResultData(this.activity).page = this.result.productList.page;
				SearchResultActivity.getResultData(this.activity).items
						.addAll(this.result.productList.items);
			} else if ((this.result.productList != null)
					&& (this.result.productList.items.size() > 0)) {
				// startSearch runs before setResults, so it runs before the fetched list is
				// stored.
				this.activity.startSearch(true, SearchResultActivity.getKeyword(
						this.activity));
				SearchResultActivity.setResults(this.activity,
						this.result.productList);
			} else {
				SearchResultActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
			}
			// Images follow the stored no-picture setting, which defaults to false.
			SearchResultActivity
					.getAdapter(this.activity)
					.setNoImageMode(
							SearchResultActivity.getPreferences(this.activity)
									.getBoolean(
											"com.pelsator.www.intent.setting.SETTING_3G_NO_PIC",
											false));
			// Runs in all three ok branches, including the empty one, so the adapter always gets
			// the current result data.
			SearchResultActivity.getAdapter(this.activity).setDeals(
					SearchResultActivity.getResultData(this.activity));
			SearchResultActivity.getAdapter(this.activity).notifyDataSetChanged();
		} else if (status.equals("server.netover")) {
			// The network-error toast uses the passed context, while the error-code toast uses the
			// activity.
			CommonUtils.showToast(this.context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(this.activity, errorMessages
					.getMessage(this.result.errorCode),
					Toast.LENGTH_SHORT);
		}
	}

	/*
	 * 返回执行方法
	 */
	@SuppressWarnings("unchecked")
	protected Object doInBackground(Object[] params) {
		return fetchSearchResults(java.util.Arrays.copyOf(params, params.length, List[].class));
	}

	/*
	 * 执行方法之后 调用显示方法
	 */
	protected void onPostExecute(Object status) {
		showSearchResults((String) status);
	}
}
