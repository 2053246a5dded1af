/*
 * Lists a seller's branches page by page in a pull list and opens detail or map screens from it.
 * onCreate reads the seller id, wires the list and adapter around the shared branchPage, and
 * requests the first page. loadData sends sellerid, plus any paging params, to a BranchListTask.
 * The static accessors let code holding the activity read or replace branchPage, reach the
 * adapter, check refreshing and end loading.
 */
package com.pelsator.www.function.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.base.BaseListActivity;
import com.pelsator.www.function.map.SellerBranchMapActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.BranchListAdapter;
import unnamed.BranchListTask;
import unnamed.ResultPage;

public class BranchListActivity extends BaseListActivity {
	private Context activityContext = this;

	private BranchListAdapter adapter;

	private ResultPage branchPage = new ResultPage();

	/**
	 * The default "0" is replaced in onCreate by the intent extra, which becomes null if the extra
	 * is absent.
	 */
	private String sellerId = "0";

	@Override
	protected void onTitleButtonClick(int action) {
		// Case 2 has no break, but it is the last case, so every action, 2 included, still goes on
		// to super. The map receives the whole page object, and only once a list has loaded.
		switch (action) {
		case 2:
			if (branchPage != null && branchPage.list != null) {
				Intent intent = new Intent(BranchListActivity.this, SellerBranchMapActivity.class);
				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", branchPage);
				startActivity(intent);
			}
		}
		super.onTitleButtonClick(action);
	}

	@Override
	protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page only when the list is scrolled to its end and pages remain. For
		// example, with totalItemCount 20, firstVisibleItem 12 and visibleItemCount 8 the gap is
		// 0, and pageNow 1 below pageAll 3 requests page 2.
		if (branchPage != null && branchPage.total != 0 && branchPage.pageNow < branchPage.pageAll
				&& (totalItemCount - (firstVisibleItem + visibleItemCount) == 0)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page", branchPage.pageNow + 1 + ""));
			requestData(false, params);
		}
	}

	@Override
	protected void loadData(List<NameValuePair> params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sellerid", sellerId));
		// The first load passes null, so only sellerid is sent.
		if (params != null) {
			nameValuePairs.addAll(params);
		}
		new BranchListTask(BranchListActivity.this).execute(nameValuePairs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.order_list);
		setTitleText("商家信息");
		initTitleBar();
		setPullListView(findViewById(R.id.order_list));
		sellerId = getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_SELLER");
		// The layout, title bar, pull list and sellerId are all set before super.onCreate runs and
		// before the first request below.
		super.onCreate(savedInstanceState);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first two positions are not branches, so position p maps to list index p -
				// 2. For example, position 2 opens the first branch, and taps past the last branch
				// are ignored.
				if ((position > 1) && (position < branchPage.list.size() + 2)) {
					Intent intent = new Intent(activityContext, SellerDetailActivity.class);
					intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", branchPage.list.get(position - 2));
					startActivity(intent);
				}
			}
		});
		// The adapter starts with the same ResultPage object that branchPage holds.
		adapter = new BranchListAdapter(activityContext, branchPage);
		setListAdapter(adapter);
		requestData(true, null);
	}

	@Override
	protected void clearData() {
		// Empties only what the adapter shows; branchPage keeps its old contents until it is
		// replaced.
		adapter.setData(new ResultPage());
	}

	public static ResultPage getBranchPage(BranchListActivity activity) {
		return activity.branchPage;
	}

	public static ResultPage setBranchPage(BranchListActivity activity, ResultPage branchPage) {
		activity.branchPage = branchPage;
		return branchPage;
	}

	public static boolean isRefreshing(BranchListActivity activity) {
		return activity.refreshing;
	}

	public static BranchListAdapter getAdapter(BranchListActivity activity) {
		return activity.adapter;
	}

	public static void finishLoading(BranchListActivity activity) {
		activity.finishLoading();
	}
}
