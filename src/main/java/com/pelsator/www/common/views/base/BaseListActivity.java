package com.pelsator.www.common.views.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.BaseActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base of the paged list screens. Before calling onCreate a screen sets its layout and hands over
 * its pull-to-refresh list (setPullListView); it then binds its adapter and calls requestData.
 *
 * A request clears the list first when it is a refresh (requestData(), resetList or clearData) and
 * then fetches (loadData, loadItems or fetchTopicPage); the screen's load task ends it with
 * finishLoading. Scrolling is reported to onListScroll (or onScroll) for paging.
 */
public abstract class BaseListActivity extends BaseActivity
		implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {

	protected PullToRefreshListView listView;

	protected BaseAdapter adapter;

	/**
	 * True while a refresh runs, whose result replaces the list instead of being added to it.
	 */
	protected boolean refreshing = false;

	/**
	 * True while any request runs.
	 */
	protected boolean loading = false;

	private TextView emptyView;

	/**
	 * A list's title bar has the map button (action 2).
	 */
	@Override
	protected void initTitleBar() {
		showMapButton();
	}

	protected void setPullListView(View view) {
		// Must be called before onCreate, which sets the listeners on this view.
		listView = (PullToRefreshListView) view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list reports pulls to onRefresh and scrolling to onScroll, both on this screen.
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	protected void bindAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	protected void attachAdapter(BaseAdapter adapter) {
		bindAdapter(adapter);
	}

	protected void setListAdapter(BaseAdapter adapter) {
		bindAdapter(adapter);
	}

	/**
	 * Loads a page; a next page is not asked for while a request runs.
	 */
	protected void requestData(boolean refresh, List<NameValuePair> params) {
		// A refresh always goes through; it does not wait for a running request.
		if (loading && !refresh) {
			return;
		}
		refreshing = refresh;
		loading = true;
		if (refresh) {
			// Clears the list before the fetch, so the refreshed page replaces the old rows
			// instead of joining them.
			requestData();
		}
		loadData(params);
	}

	protected void loadData(boolean refresh, List<NameValuePair> params) {
		requestData(refresh, params);
	}

	protected void requestItems(boolean refresh, List<NameValuePair> params) {
		requestData(refresh, params);
	}

	// ---------------------------------------------------------------- clearing before a refresh

	protected void requestData() {
		resetList();
	}

	protected void resetList() {
		clearData();
	}

	/**
	 * Does nothing here; a screen holding its own data empties it in this method.
	 */
	protected void clearData() {
	}

	// ---------------------------------------------------------------- fetching

	protected void loadData(List<NameValuePair> params) {
		loadItems(params);
	}

	protected void loadItems(List<NameValuePair> params) {
		fetchTopicPage(params);
	}

	/**
	 * Does nothing here; a screen starts its load task in this method, and the task ends with
	 * finishLoading.
	 */
	protected void fetchTopicPage(List<NameValuePair> params) {
	}

	// ---------------------------------------------------------------- end of a request

	/**
	 * Ends a request: stops the pull indicator and redraws the list.
	 */
	protected void finishLoading() {
		// Called for every request, not just a refresh.
		listView.onRefreshComplete();
		refreshing = false;
		loading = false;
		onDataLoaded();
	}

	protected void stopLoading() {
		finishLoading();
	}

	protected void onDataLoaded() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the empty notice while the list has no rows.
	 */
	public void showEmptyView() {
		// The notice is built once and reused on later calls.
		if (emptyView == null) {
			emptyView = new TextView(this);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setText("暂无数据");
		}
		listView.setEmptyView(emptyView);
	}

	// ---------------------------------------------------------------- list events

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A null params list asks for the first page.
		requestData(true, null);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Passes on to onScroll(int, int, int), so a screen may override either one.
	 */
	protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	protected void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
