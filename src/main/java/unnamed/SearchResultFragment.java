/*
 * Shows keyword search results as a list with pull-to-refresh and paging on scroll. onCreateView
 * builds the views, an empty CollectionList and the adapter, and onActivityCreated starts the
 * first load. Each load runs a SearchListTask that writes pageData and emptyView back into this
 * fragment and then calls onLoadFinished. The replace flag tells that task whether the reply
 * replaces the list or is appended to it. Paging asks for page pageData.page + 1.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchResultFragment extends Fragment{

	private ListView listView;
	private SwipeRefreshLayout refreshLayout;
	LinearLayout emptyView;
	private LinearLayout loadingView;
	DealListAdapter adapter;
	CollectionList pageData;
	private SharedPreferences prefs;
	private List<NameValuePair> keywordParams;
	boolean replace = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.defalut_list_activity, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		keywordParams = new ArrayList<NameValuePair>();
		String keyword = getArguments().getString("arg");
		// The keyword pair is added after any paging pair in every request this fragment sends.
		keywordParams.add(new BasicNameValuePair("kw", keyword));

		loadingView = (LinearLayout)v.findViewById(R.id.data_load);
		TextView message = (TextView)loadingView.findViewById(R.id.message);
		message.setText("正在为您搜索"+keyword+"...");
		TextView nodataview = (TextView)v.findViewById(R.id.notice);
		nodataview.setText("暂无搜索结果");

		emptyView = (LinearLayout)v.findViewById(R.id.empty);

		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
                // Pull-to-refresh reloads from scratch with replace set and no page pair.
                loadData(true, null);
			}
		});
		refreshLayout.setColorScheme(R.color.red, R.color.back_blue, R.color.green, R.color.white);

		listView = (ListView)v.findViewById(R.id.list);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Paging starts only once a total is known and fewer deals than it are loaded, and
				// only when the last row is visible.
				if(pageData != null && pageData.total != 0 && pageData.items.size() < pageData.total) {
					// Example: first visible 5, 10 visible rows and 15 adapter rows give lastItem
					// 15, so the next page is requested.
					int lastItem = firstVisibleItem +visibleItemCount;
					if(totalItemCount - lastItem == 0){
					    loadNextPage();
					}
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The row after the last deal is the adapter's loading row while pages remain.
				if(position<pageData.items.size()) {
					Product deal = pageData.items.get(position);
					CommonUtils.openDealDetail(getActivity(), deal, deal.id);
				}
			}
		});


		// The empty list lets the adapter and the handlers work before the first reply. The
		// loading view stays visible until onLoadFinished hides it.
		pageData = new CollectionList();

		adapter = new DealListAdapter(getActivity(), pageData);
		listView.setAdapter(adapter);

		loadingView.setVisibility(View.VISIBLE);

		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        loadData(false, null);
	}
	
	public void loadNextPage() {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only the page pair is built here; loadData adds the keyword and clears replace, so the
		// reply is appended.
		nameValuePairs.add(new BasicNameValuePair("page", (pageData.page + 1) + ""));

        loadData(false, nameValuePairs);
	}

	final void loadData(boolean replace, List<NameValuePair> nameValuePairs) {
        //保证列表加载等待显示
	    if(replace || !refreshLayout.isRefreshing()) {
            // Set before the task starts because the task reads it in onResult.
            this.replace = replace;

            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            if (nameValuePairs != null) {
                requestParams.addAll(nameValuePairs);
            }
            requestParams.addAll(keywordParams);

            SearchListTask listTask = new SearchListTask(this, getActivity());
            listTask.execute(requestParams);
        }else{
	        refreshLayout.setRefreshing(false);
        }
    }

	/**
	 * Runs after every load, failed or cancelled loads included. The no-images preference is read
	 * again each time, so a changed setting applies at the next load. Resetting replace makes
	 * later paging append.
	 */
	protected void onLoadFinished(){
        adapter.setHideImages(prefs.getBoolean("com.pelsator.www.intent.setting.SETTING_3G_NO_PIC", false));
        adapter.setData(pageData);
        adapter.notifyDataSetChanged();

        replace = false;

        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }


}
