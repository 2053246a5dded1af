/*
 * Wires the favourite list to helper classes and loads it page by page. initViews attaches scroll,
 * refresh and item-click listeners built with this activity, and those listeners and
 * CollectionLoadTask reach the list, adapter, views and flags through the static accessors below.
 * reload, loadMore and pull-to-refresh all go through loadCollection, which starts a task only
 * while canLoad is true. onLoadComplete resets the flags, hides the loading view and redraws the
 * list. The change receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.pelsator.www.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CacheHolder;
import unnamed.CollectionItemClickListener;
import unnamed.CollectionList;
import unnamed.CollectionLoadTask;
import unnamed.CollectionRefreshListener;
import unnamed.CollectionScrollListener;
import unnamed.CommonUtils;
import unnamed.DealListAdapter;

/**
 * The signed-in user's favourite deals, with pull to refresh and the next page on scroll; a change
 * of favourite elsewhere reloads the list.
 */
public class CollectionListActivity extends BaseActivity {

    private PullToRefreshListView listView;

    private DealListAdapter adapter;

    private CollectionList collection;

    private LinearLayout emptyView;

    private LinearLayout loadingView;

    private boolean refreshing = false;

    /**
     * Cleared while a load runs and set again by onLoadComplete.
     */
    private boolean canLoad = true;

    /**
     * Each collection-change broadcast empties the list and loads it again from the start.
     */
    private BroadcastReceiver collectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    // Accessors used by the task and listener classes.
    public static CollectionList getCollectionList(CollectionListActivity activity) {
        return activity.collection;
    }

    public static CollectionList setCollectionList(CollectionListActivity activity, CollectionList collection) {
        activity.collection = collection;
        return collection;
    }

    public static DealListAdapter getAdapter(CollectionListActivity activity) {
        return activity.adapter;
    }

    public static LinearLayout getEmptyView(CollectionListActivity activity) {
        return activity.emptyView;
    }

    public static boolean isRefreshing(CollectionListActivity activity) {
        return activity.refreshing;
    }

    public static boolean setLoadingState(CollectionListActivity activity, boolean canLoad) {
        activity.canLoad = canLoad;
        return canLoad;
    }

    public static PullToRefreshListView getPullToRefreshView(CollectionListActivity activity) {
        return activity.listView;
    }

    /**
     * Hands out the same list view as getPullToRefreshView, typed as a plain View.
     */
    public static View getListContainer(CollectionListActivity activity) {
        return activity.listView;
    }

    public static void clearList(CollectionListActivity activity) {
        // A new CollectionList replaces the old object, so the adapter must be given the new one;
        // otherwise it would keep showing the old rows.
        activity.collection = new CollectionList();
        activity.adapter.setData(activity.collection);
        activity.adapter.notifyDataSetChanged();
    }

    private void initViews() {
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.deal_list);
        listView.setOnScrollListener(new CollectionScrollListener(this));
        listView.setOnRefreshListener(new CollectionRefreshListener(this));
        listView.setOnItemClickListener(new CollectionItemClickListener(this));

        collection = new CollectionList();
        adapter = new DealListAdapter(this, collection);
        listView.setAdapter(adapter);

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        ((TextView) findViewById(R.id.notice)).setText("您还没有收藏");
        ((TextView) findViewById(R.id.action)).setText("去看看感兴趣的吧");
        // The list shows emptyView by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    private void reload() {
        clearList(this);
        loadingView.setVisibility(View.VISIBLE);
        // true marks a refresh, and the null params go to the task unchanged.
        loadCollection(true, null);
    }

    public void loadCollection(boolean refresh, List<NameValuePair> params) {
        // Skipped while a previous load is still running.
        if (canLoad) {
            // Kept so onLoadComplete knows whether to stop the pull indicator.
            refreshing = refresh;
            new CollectionLoadTask(this).execute(new List[]{params});
        }
    }

    public void loadMore() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Asks for the page after the last one loaded: with collection.page at 2, the parameter is
        // "3". If a load is still running, loadCollection drops this request instead of queuing
        // it.
        params.add(new BasicNameValuePair("page", "" + (collection.page + 1)));
        loadCollection(false, params);
    }

    public void onLoadComplete() {
        // Only a refresh shows the pull indicator, so only a refresh stops it.
        if (refreshing) {
            listView.onRefreshComplete();
        }
        refreshing = false;
        canLoad = true;
        loadingView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.deal_list);
        super.setHeaderTitle("我的收藏");

        // A guest has no favourites; login comes first.
        if (!CacheHolder.isSet(this)) {
            CommonUtils.openLogin(this);
            // The return leaves the views unset and the receiver unregistered, and onDestroy
            // checks for that state.
            finish();
            return;
        }

        // initViews must run first, because reload uses the adapter and the loading view that it
        // sets up.
        initViews();
        reload();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsator.www.action.ACTION_CHANGE_COLLECTION");
        registerReceiver(collectionReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // listView is set only when initViews ran, and that is also the only path that registers
        // the receiver, so a guest sent to login is never unregistered.
        if (listView != null) {
            unregisterReceiver(collectionReceiver);
        }
        super.onDestroy();
    }
}
