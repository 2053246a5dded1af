/*
 * Shows one tab of the order list and pages through it with OrderListLoadTask and pull-to-refresh.
 * onCreateView wires the scroll, refresh and click listeners, reads the tab's "arg" filter into
 * status, and creates an empty page and adapter. onActivityCreated then clears the adapter and
 * loads the first page. Every load goes through loadPage, which records in refreshing whether it
 * is a refresh. The task reads that flag to choose between appending to page and replacing it, and
 * ends each load by calling onLoadFinished.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderListFragment extends Fragment {
	private SharedPreferences preferences;
	PullToRefreshListView listView;
	LinearLayout emptyView;
	OrderListAdapter adapter;
	OrderPage page;
	private OrderListLoadTask loadTask;
	private LinearLayout loadingView;
	private String status;
	
	/**
	 * Set by loadPage before each load and cleared by onLoadFinished, so it tells a refresh apart
	 * from a next-page load.
	 */
	boolean refreshing = false;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		resetAndLoad();
    }
	
	/**
	 * Shows the loading view and requests the first page as a refresh, with no page parameter.
	 */
	private void resetAndLoad() {
		adapter.setItems(new OrderPage());
		adapter.notifyDataSetChanged();
		
		loadingView.setVisibility(View.VISIBLE);
		
		loadPage(true, null);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.order_list, container, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		listView = (PullToRefreshListView)layout.findViewById(R.id.order_list);
		listView.setOnScrollListener(new OrderListScrollListener(this));
		listView.setOnRefreshListener(new OrderListRefreshListener(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long arg3) {
						// Position 0 is the pull-to-refresh header, so list item n maps to orders
						// index n-1. For example, position 1 maps to orders.get(0). A failed refresh
						// leaves page null while the old rows stay shown.
						if (page != null && position <= page.orders.size()) {
							CommonUtils.openOrderDetail(getActivity(), page.orders.get(position - 1), false); //Subtract the position of the header
						}
					}
				});
		
		Bundle bundle = getArguments();
		
		// A missing "arg" leaves status null, and loadPage then sends no "paid" filter.
		status = bundle.getString("arg");
		
		page = new OrderPage();
		adapter = new OrderListAdapter(getActivity(), page, status);
		listView.setAdapter(adapter);
		
		
		
		loadingView = (LinearLayout) layout.findViewById(R.id.data_load);
		loadingView.setVisibility(View.VISIBLE);
		
		emptyView = (LinearLayout) layout.findViewById(R.id.empty);
		
		((TextView)layout.findViewById(R.id.notice)).setText("您还没有该订单");
		
		
		return layout;
	}
	
	public void loadNextPage() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Asks for the page after the last one loaded. For example, currentPage 2 sends page=3.
		pairs.add(new BasicNameValuePair("page", (page.currentPage + 1) + ""));
		loadPage(false, pairs);
	}
	public void loadPage(boolean refresh, List<NameValuePair> params) {
		refreshing = refresh;
		
		loadTask = new OrderListLoadTask(this);
		// A new list is built so the caller's list is not changed. With status "no" and page 3,
		// the request carries page=3 and then paid=no.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			pairs.addAll(params);
		}
		if (status != null) {
			pairs.add(new BasicNameValuePair("paid", status));
		}
		
		loadTask.execute(new List[]{pairs});
	}
	
	public void reload() {
		loadPage(true, null);
	}
	
	protected void onLoadFinished() {
		if (refreshing) {
			listView.onRefreshComplete();
		}
		
		// The no-picture preference is read again after every load, so a changed setting applies
		// from the next load.
		adapter.setNoImageMode(preferences.getBoolean("com.pelsator.www.intent.setting.SETTING_3G_NO_PIC", false));
		adapter.notifyDataSetChanged();
		refreshing = false;
		listView.setScrollingWhileRefreshingEnabled(true);
		
		loadingView.setVisibility(View.GONE);
        listView.invalidate();
	}
}
