/*
 * Shows the sellers that match a search keyword in a swipe-refresh list and loads them page by
 * page. onCreateView builds the keyword and city parameters, wires the refresh, scroll and click
 * listeners and binds SellerAdapter to an empty ResultPage; onActivityCreated starts the first
 * load. loadData runs a SellerSearchTask, whose onPostExecute either appends the new page to
 * pageData or replaces it according to the replace flag, and onLoadFinished hands the result to
 * the adapter and clears the loading state. pageData and replace are package-visible so the task
 * and the listeners can use them.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The sellers tab of the search results: sellers matching the keyword in the "arg" argument, with
 * pull-to-refresh, the next page on scroll and a tapped seller opening its page.
 */
public class SellerSearchFragment extends Fragment {

	private ListView listView;
	private SwipeRefreshLayout refreshLayout;
	LinearLayout emptyView;
	private LinearLayout loadingView;
	SellerAdapter adapter;
	ResultPage pageData;
	private List<NameValuePair> keywordParams;
	/**
	 * Set by loadData for the request it sends, read by SellerSearchTask to choose merge or
	 * replace, and reset by onLoadFinished.
	 */
	boolean replace = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.defalut_list_activity, container, false);

		keywordParams = new ArrayList<NameValuePair>();
		// Requires an arguments bundle; the keyword comes from its "arg" entry.
		String keyword = getArguments().getString("arg");
		// The keyword and the chosen city are added to every request that loadData builds.
		keywordParams.add(new BasicNameValuePair("kw", keyword));
		keywordParams.add(new BasicNameValuePair("city", ValueUtils.getApplication(getActivity()).getCityId()));

		loadingView = (LinearLayout) v.findViewById(R.id.data_load);
		TextView message = (TextView) loadingView.findViewById(R.id.message);
		message.setText("正在为您搜索" + keyword + "...");
		TextView nodataview = (TextView) v.findViewById(R.id.notice);
		nodataview.setText("暂无搜索结果");

		emptyView = (LinearLayout) v.findViewById(R.id.empty);

		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(new SellerSearchRefreshListener(this));
		refreshLayout.setColorScheme(R.color.red, R.color.back_blue, R.color.green, R.color.white);

		listView = (ListView) v.findViewById(R.id.list);
		listView.setOnScrollListener(new SellerSearchScrollListener(this));
		listView.setOnItemClickListener(new SellerSearchItemClickListener(this));

		// The adapter starts on this same empty ResultPage; each finished load hands it the
		// current pageData through setData.
		pageData = new ResultPage();
		adapter = new SellerAdapter(getActivity(), pageData);
		listView.setAdapter(adapter);

		// The loading view stays visible until the first onLoadFinished.
		loadingView.setVisibility(View.VISIBLE);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load sends no page parameter and runs in merge mode; since pageData is still
		// empty, merging yields just the first page.
		loadData(false, null);
	}

	public void loadNextPage() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The next page is one past the page the last answer reported; for example pageNow 2
		// requests page "3".
		nameValuePairs.add(new BasicNameValuePair("page", (pageData.pageNow + 1) + ""));
		loadData(false, nameValuePairs);
	}

	final void loadData(boolean replace, List<NameValuePair> nameValuePairs) {
		// A refresh (replace true) always sends a request; a merge load is sent only when no
		// pull-to-refresh is running, and otherwise the refresh indicator is switched off and
		// nothing is requested.
		if (replace || !refreshLayout.isRefreshing()) {
			this.replace = replace;

			List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
			if (nameValuePairs != null) {
				requestParams.addAll(nameValuePairs);
			}
			// Paging pairs come first, then the keyword and city pairs.
			requestParams.addAll(keywordParams);

			new SellerSearchTask(this).execute(requestParams);
		} else {
			refreshLayout.setRefreshing(false);
		}
	}

	void onLoadFinished() {
		// setData is needed because the task replaces pageData with a new ResultPage object.
		adapter.setData(pageData);
		adapter.notifyDataSetChanged();
		replace = false;
		loadingView.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Loads a page of sellers and merges it into the fragment's page, or replaces it.
	 */
	static class SellerSearchTask extends AsyncTask<List<NameValuePair>, Void, String> {

		final SellerSearchFragment fragment;
		private Context context;
		private SellerListResponse result;

		SellerSearchTask(SellerSearchFragment fragment) {
			this.fragment = fragment;
			// The context is taken when the task is built, so doInBackground does not call
			// getActivity.
			this.context = fragment.getActivity();
		}

		@Override
		protected void onPreExecute() {
			fragment.emptyView.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(List<NameValuePair>... params) {
			List<NameValuePair> requestParams = null;
			// loadData passes exactly one list to execute, so params[0] is the whole request.
			if (params.length > 0) {
				requestParams = params[0];
			}
			result = DataRepository.getInstance(context).fetchSellerList(requestParams);
			return result.status;
		}

		@Override
		protected void onCancelled() {
			// On cancel pageData is left unchanged; only the loading state is cleared.
			fragment.onLoadFinished();
		}

		@Override
		protected void onPostExecute(String status) {
			if (status.equals("ok")) {
				ResultPage page = result.sellerPage;
				if (!fragment.replace) {
					// Merging puts the rows already shown in front of the new page's rows while
					// keeping the new page's counters; for example 20 shown rows plus 20 fetched
					// give 40 rows, with pageNow taken from the answer.
					page.list.addAll(0, fragment.pageData.list);
				}
				fragment.pageData = page;
				// On a failed status this branch is skipped, so the old page stays as it was.
				if (page.list.size() < 1) {
					fragment.emptyView.setVisibility(View.VISIBLE);
				}
			} else if (status.equals("server.netover")) {
				CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
			} else {
				ErrorMessages messages = new ErrorMessages();
				CommonUtils.showToast(context, messages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
			}
			// Runs for every status, so the spinner and the loading view end on every outcome.
			fragment.onLoadFinished();
		}
	}

	/**
	 * One row per seller: its name, address and distance.
	 */
	static class SellerAdapter extends BaseAdapter {

		private Context context;
		private ResultPage page;

		SellerAdapter(Context context, ResultPage page) {
			this.context = context;
			this.page = page;
		}

		void setData(ResultPage page) {
			this.page = page;
		}

		@Override
		public int getCount() {
			return page.list.size();
		}

		@Override
		public Object getItem(int position) {
			return page.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built in code with three TextViews; a recycled row is reused and only its
			// texts are reset.
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				row.addView(new TextView(context));
				row.addView(new TextView(context));
				row.addView(new TextView(context));
			}
			Seller seller = page.list.get(position);
			((TextView) row.getChildAt(0)).setText(seller.sellerName);
			((TextView) row.getChildAt(1)).setText(seller.address);
			((TextView) row.getChildAt(2)).setText(CommonUtils.formatDistanceText(seller.distance));
			return row;
		}
	}
}
