/*
 * Shows a paged, pull-to-refresh list of deals filtered by category, region and street, and
 * ordered by a sort code. Each filter popup reports a choice through a listener method, which
 * stores the value in a field and calls refresh. loadDeals builds the request parameters from
 * those fields, the common parameters, the login uid and a location, then runs a DealListLoadTask
 * with them. finishLoading resets the loading flags and hides the spinner, and disableLoading
 * blocks loads until it runs. onCreate reads the intent extras before initViews, because initViews
 * picks the default sort from the location; it also registers two broadcast receivers, which
 * onDestroy unregisters.
 */
package com.pelsator.www;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConstants;
import unnamed.CacheHolder;
import unnamed.Category;
import unnamed.CategoryFilterListener;
import unnamed.CategoryFilterPopup;
import unnamed.CollectionChangeReceiver;
import unnamed.CollectionList;
import unnamed.CommonUtils;
import unnamed.DealListAdapter;
import unnamed.DealListLoadTask;
import unnamed.DealRefreshListener;
import unnamed.Product;
import unnamed.RegionFilterListener;
import unnamed.RegionFilterPopup;
import unnamed.SortPopup;
import unnamed.SortResetReceiver;
import unnamed.SortSelectListener;
import unnamed.UserLocation;

public class DealActivity extends BaseActivity 
	implements View.OnClickListener, AbsListView.OnScrollListener, CategoryFilterListener, RegionFilterListener, SortSelectListener {
	
	/**
	 * These static accessors let code outside this class read and replace private fields and start
	 * loads; each setter returns the value it stores.
	 */
	public static String setSort(DealActivity instance, String sort) {
		instance.sort = sort;
		return sort;
	}
	
	public static CollectionList getDealPage(DealActivity instance) {
		return instance.dealPage;
	}
	
	public static CollectionList setDealPage(DealActivity instance, CollectionList page) {
		instance.dealPage = page;
		return page;
	}
	
	public static boolean isRefreshing(DealActivity instance) {
		return instance.refreshing;
	}
	
	public static DealListAdapter getAdapter(DealActivity instance) {
		return instance.adapter;
	}
	
	public static void triggerLoadFirstPage(DealActivity instance) {
		instance.loadFirstPage();
	}
	
	public static PullToRefreshListView getListView(DealActivity instance) {
		return instance.listView;
	}
	
	public static void triggerRefresh(DealActivity instance) {
		instance.refresh();
	}
	
	/**
	 * Category passed in the intent; onClick uses it once to preselect the category popup and then
	 * sets it to null.
	 */
	private Category category;
	private PullToRefreshListView listView;
	private DealListAdapter adapter;
	/**
	 * A null filter leaves its parameter out of the request; a catalog of "countdown" is sent as
	 * is_countdown=1 rather than as a catalog value.
	 */
	private String catalog = null, region = null, street = null, sort = null;
	CategoryFilterPopup categoryPopup;
	private RegionFilterPopup regionPopup;
	private SortPopup sortPopup;
	/**
	 * Location from the intent's ARG1 extra; when it is set, sorting starts by distance and each
	 * request also carries a distance parameter.
	 */
	UserLocation location;
	private TTtuangouApplication app;
	
	public View translucentView;
	LinearLayout dataLoadView;
	private LinearLayout emptyView;
	private LinearLayout emptyErrorView;
	/**
	 * While false, loadDeals returns without starting a task; disableLoading clears it and
	 * finishLoading sets it again.
	 */
	private boolean canLoadMore = true;
	/**
	 * Current page data, shared with the adapter; its page and pageSize fields drive next-page
	 * requests and the scroll trigger.
	 */
	private CollectionList dealPage;
	/**
	 * True from the start of a load with refresh=true until finishLoading runs; readable through
	 * isRefreshing.
	 */
	private boolean refreshing = false;
	private DealListLoadTask dealTask;
	private SortResetReceiver pushReceiver;
	private CollectionChangeReceiver collectionReceiver;
	private SharedPreferences prefs;
	Handler handler = new Handler();
	private Context context = this;
	
	/**
	 * Needs the content layout already set and location already read from the intent, since both
	 * are used here.
	 */
	private void initViews() {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		app = (TTtuangouApplication) getApplication();
		setupHeader();
		
		findViewById(R.id.toolbar_bt_category).setOnClickListener(this);
		findViewById(R.id.toolbar_bt_distance).setOnClickListener(this);
		findViewById(R.id.toolbar_bt_sort).setOnClickListener(this);
		
		listView = (PullToRefreshListView)findViewById(R.id.deal_list);
		listView.setOnScrollListener(this);
		// The pull gesture is handed to DealRefreshListener, which receives this activity.
		listView.setOnRefreshListener(new DealRefreshListener(this, null));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the pull-to-refresh header
				if (position <= getDealPage(DealActivity.this).items.size()) {
					// The header shifts every row by one, so position 3 maps to items index 2; the
					// <= test still admits the last deal, where position equals items.size().
					Product deal = getDealPage(DealActivity.this).items.get(position - 1);
					CommonUtils.openDealDetail(DealActivity.this, deal, deal.id);
				}
			}});
		
		// The adapter starts on this same CollectionList instance; refresh later gives it a fresh
		// empty list through setData.
		dealPage = new CollectionList();
		adapter = new DealListAdapter(this, dealPage);
		listView.setAdapter(adapter);

		// Either an explicit location or a known app latitude and longitude switches the default
		// sort to "location", shows distances in rows and relabels the sort button.
		if (location != null) {
			
			sort = "location";
			adapter.showDistance = true;
			
			((Button) findViewById(R.id.toolbar_bt_sort)).setText("距离(最近)");
			
		} else if(app.getLatitude() != null 
				&& app.getLongitude() != null) {
			sort = "location";
			adapter.showDistance = true;
			((Button) findViewById(R.id.toolbar_bt_sort)).setText("距离(最近)");
		}
		
		// Both the spinner and the empty view start visible; finishLoading hides the spinner after
		// the first load ends.
		dataLoadView = (LinearLayout) findViewById(R.id.data_load);
		dataLoadView.setVisibility(View.VISIBLE);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		emptyView.setVisibility(View.VISIBLE);
		this.translucentView = findViewById(R.id.translucent_view);
		this.translucentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				categoryPopup.showAsDropDown(findViewById(R.id.toolbar));
			}
			
		});
		
		emptyErrorView = (LinearLayout) findViewById(R.id.empty_error);
		// Tapping the network-error view shows the spinner and retries the first page; the retry
		// is posted to the handler, so it runs after the click handler returns.
		emptyErrorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dataLoadView.setVisibility(View.VISIBLE);
				handler.post(new Runnable() {

					@Override
					public void run() {
						loadDeals(true, null);
					}});
			}});
		// The list shows emptyView whenever the adapter has no rows; loadDeals swaps in
		// emptyErrorView when the network is down.
		listView.setEmptyView(emptyView);
		((TextView) findViewById(R.id.notice)).setText("该品类暂时没有" + AppConstants.dealTypeName + "单哦");
		((TextView) findViewById(R.id.action)).setText("请先看其他的吧");
	}
	
	private void loadFirstPage() {
		this.loadDeals(true, null);
	}
	
	/**
	 * Clears the adapter first so old deals vanish at once, shows the spinner, then loads the
	 * first page with refresh=true.
	 */
	private void refresh() {
		adapter.setData(new CollectionList());
		adapter.notifyDataSetChanged();
		dataLoadView.setVisibility(View.VISIBLE);
		this.loadDeals(true, null);
	}
	
	/**
	 * Needs a non-null category. A match among the top-level groups selects that group, and also
	 * the code and returns if the group has children. A match among a group's children selects and
	 * expands that group, selects the code and returns.
	 */
	private void selectCategory() {
		ArrayList<Category> categorys = app.getCategories();
		
		for(int i = 0; i < categorys.size(); i++) {
			if (categorys.get(i).id.equals(category.id)) {
				categoryPopup.selectGroup(i);
				
				if (categorys.get(i).children != null) {
					categoryPopup.selectCode(category.id);
					return;
				}
			} else if (categorys.get(i).children != null) {
				for(int j=0; j<categorys.get(i).children.size(); j++) {
					if (categorys.get(i).children.get(j).id.equals(category.id)) {
						categoryPopup.selectGroup(i);
						categoryPopup.expandGroup(i);
						categoryPopup.selectCode(category.id);
						return;
					}
				}
			}
		}
	}
	
	@Override
	protected void onOptionSelected(int id) {
		if (id == 1) {
			CommonUtils.openActivity(this, MoreActivity.class);
		} else if (id == 3) {
			CommonUtils.openMainTab(this);
		} else if (id == 4) {
			finish();
		}
	}

	/**
	 * The title, the button label and the catalog code all change before the list is reloaded from
	 * its first page.
	 */
	@Override
	public void onCategorySelected(String catalogName, String catalogCode) {
		((Button) findViewById(R.id.toolbar_bt_category)).setText(catalogName);
		
		updateTitle(catalogName);
		
		this.catalog = catalogCode;
		this.refresh();
	}

	@Override
	public void onRegionSelected(String regionName, String street, String region) {
		((Button) findViewById(R.id.toolbar_bt_distance)).setText(regionName);
		// Both region and street are replaced together, so a null argument removes that filter
		// from later requests.
		this.street = street;
		this.region = region;
		refresh();
	}

	@Override
	public void onSortSelected(String sortName, String sortCode, boolean merchant) {
		// Distance sort is refused with a toast while the app has no coordinates, and then nothing
		// changes, not even the button label.
		if (sortCode.equals("location")) {
			if (((TTtuangouApplication)getApplication()).getLatitude() == null
					|| ((TTtuangouApplication)getApplication()).getLongitude() == null) {
				CommonUtils.showToast(this, "正在获取位置信息，请稍后重试", Toast.LENGTH_SHORT);
				return;
			}
			
			sort = sortCode;;
			adapter.showDistance = true;
		} else {
			sort = sortCode;
			adapter.showDistance = false;
		}
		((Button) findViewById(R.id.toolbar_bt_sort)).setText(sortName);
		this.refresh();
	}

	/**
	 * The network check runs first: offline, the list gets the error empty view, the adapter is
	 * emptied and finishLoading runs. Parameters are then added in this order: common parameters,
	 * externParams such as the page number, the filters, the uid, the map type, and the location.
	 */
	public void loadDeals(boolean refresh, List<NameValuePair> externParams) {
		if (! CommonUtils.isNetworkAvailable(this.context)) {
			this.listView.setEmptyView(emptyErrorView);
			adapter.setData(new CollectionList());
			this.finishLoading();
			return;
		} else {
			this.emptyErrorView.setVisibility(View.GONE);
			this.listView.setEmptyView(emptyView);
		}
		
		// Stops here after disableLoading, until finishLoading sets canLoadMore again.
		if (!canLoadMore) {
			return;
		}
		
		this.refreshing = refresh;
		
		dealTask = new DealListLoadTask(this, this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// commonParams is inherited from the base activity; empty or null lists add nothing.
		if (this.commonParams != null 
				&& this.commonParams.size() > 0) {
			params.addAll(this.commonParams);
		}
		
		if (externParams != null) {
			params.addAll(externParams);
		}
		
		if (catalog != null) {
			if (catalog.equals("countdown")) {
				params.add(new BasicNameValuePair("is_countdown", "1"));
			} else {
				params.add(new BasicNameValuePair("catalog", catalog));
			}
		}
		
		if (region != null) {
			params.add(new BasicNameValuePair("region", region));
		}
		
		if (street != null) {
			params.add(new BasicNameValuePair("street", street));
		}
		
		if (sort != null) {
			params.add(new BasicNameValuePair("sort", sort));
		}
		
		// The uid is sent only when CacheHolder reports a logged-in user.
		if (CacheHolder.isLoggedIn(this)) {
			params.add(new BasicNameValuePair("uid", CacheHolder.getUser(this).uid));
		}
		
		params.add(new BasicNameValuePair("maptype", "baidu"));
		
		// An explicit location is sent as "latitude,longitude" together with a fixed distance;
		// otherwise the application's coordinates are sent and no distance parameter is added.
		if (location != null) {
			params.add(new BasicNameValuePair("location", location.latitude + "," + location.longitude));
			params.add(new BasicNameValuePair("distance", "10000"));
		} else {
			params.add(new BasicNameValuePair("location", 
					((TTtuangouApplication)getApplication()).getLatitude() + "," + ((TTtuangouApplication)getApplication()).getLongitude()));
		}
		
		
		dealTask.execute(params);
	}

	@Override
	public void onVisibilityChange(int visibility) {
		this.translucentView.setVisibility(visibility);
	}

	/**
	 * Asks for the page after the current one, so after page 1 it sends page=2, with refresh=false
	 * so the rows already loaded stay.
	 */
	public void loadNextPage() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", "" + (dealPage.page + 1)));
		loadDeals(false, params);
	}

	/**
	 * Any later loadDeals call returns early until finishLoading runs.
	 */
	public void disableLoading() {
		this.canLoadMore = false;
	}

	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.toolbar_bt_category) {
			if (app.hasCategories(this.context)) {
				if (categoryPopup == null) {
					categoryPopup = new CategoryFilterPopup(this, 0);
					categoryPopup.setListener(this);
				}
				
				if (category != null) {
					selectCategory();
					category = null;
				}
				categoryPopup.showBelow(findViewById(R.id.toolbar));
			}
		} 
		
		if (view.getId() == R.id.toolbar_bt_distance) {
			if (app.hasCategories(this.context) 
					&& app.hasDistricts(this.context)) {
				if (regionPopup == null) {
					regionPopup = new RegionFilterPopup(this);
					regionPopup.setListener(this);
				}
				
				regionPopup.showBelow(findViewById(R.id.toolbar));
			}
		}
		
		if (view.getId() == R.id.toolbar_bt_sort) {
			
			if (app.hasSortOptions(this.context)) {
				if (sortPopup == null) {
					sortPopup = new SortPopup(this);
					sortPopup.setListener(this);
				}
				
				sortPopup.showBelow(findViewById(R.id.toolbar));
			}
		}
		
		super.onClick(view);
	}

	
	/**
	 * The category extra sets the title, the catalog filter and the button label before initViews.
	 * The first page is requested before the receivers are registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.deal_list);
		
		category = (Category) this.getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_CATEGORY");
		location = (UserLocation) this.getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ARG1");
		
		if (category != null) {
			setHeaderTitle(category.name);
			catalog = category.id;
			((Button) findViewById(R.id.toolbar_bt_category)).setText(category.name);
		} else {
			setHeaderTitle(getString(R.string.all_catalog));
		}
		showHeaderMenu();
		
		initViews();
		
		refresh();
		

		// Each receiver is registered only if its field is still null, and onDestroy unregisters
		// it.
		if (pushReceiver == null) {
			pushReceiver = new SortResetReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.pelsator.www.action.ACTION_PUSH_NEW_DEAL");
			registerReceiver(pushReceiver, filter);
		} 
		
		if (collectionReceiver == null) {
			collectionReceiver = new CollectionChangeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.pelsator.www.action.ACTION_CHANGE_COLLECTION");
			registerReceiver(collectionReceiver, filter);
		} 
	}
	
	@Override
	protected void onDestroy() {
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
		
		if (collectionReceiver != null) {
			unregisterReceiver(collectionReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics pause and resume calls are paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load the next page once the last item becomes visible
		if (this.dealPage != null 
				&& this.dealPage.pageSize != 0 
				&& totalItemCount > this.dealPage.pageSize) {
			// Counts the rows below the visible window. For example, with 41 rows, the first
			// visible at 35 and 6 visible, last is 0 and the next page is requested. The check
			// only runs once the list holds more rows than one page.
			int last = totalItemCount - (firstVisibleItem + visibleItemCount);
			if (last == 0) {
				this.loadNextPage();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * The no-picture setting is read again on every load, so a change to it applies the next time
	 * the list loads. Pull-to-refresh is turned back on and both loading flags are reset.
	 */
	public void finishLoading() {
		this.listView.onRefreshComplete();
		this.adapter.setHideImages(prefs.getBoolean("com.pelsator.www.intent.setting.SETTING_3G_NO_PIC", false));
		this.adapter.notifyDataSetChanged();
		this.refreshing = false;
		this.canLoadMore = true;
		this.dataLoadView.setVisibility(View.GONE);
		this.listView.setPullToRefreshEnabled(true);
		this.listView.invalidate();
	}
	
}
