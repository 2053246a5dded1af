/*
 * Lists the user's one-yuan purchases page by page and opens the draw result of a tapped one.
 * loadPage starts MyYungouListTask unless a load is marked running, and records whether it is a
 * refresh. The static methods give the task the page, the adapter and hooks that mark a load's
 * start and end. A pull or the first load asks for the list with no parameters, and scrolling to
 * the bottom asks for pageNow + 1 while fewer items than total are held.
 */
package com.pelsator.www.function.yungou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.GroupBuyAdapter;
import unnamed.MyYungouListTask;
import unnamed.GroupBuyList;

/**
 * The user's one-yuan purchases, with pull to refresh and the next page on scroll; one opens its
 * draw result.
 */
public class MyYungouActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private PullToRefreshListView listView;

    private LinearLayout loadingView;

    private LinearLayout emptyView;

    /**
     * Holds the loaded purchases with total and pageNow; onLoadFinished and onScroll compare
     * items.size() with total.
     */
    private GroupBuyList page = new GroupBuyList();

    private GroupBuyAdapter adapter;

    /**
     * True while the current load came from a pull or from onCreate; onLoadFinished reads it to
     * end the pull indicator.
     */
    private boolean refreshing = false;

    /**
     * Set only by onLoadStart and cleared only by onLoadFinished; while it is set, loadPage starts
     * nothing.
     */
    private boolean loading = false;

    // Accessors used by MyYungouListTask.
    public static Context getActivityContext(MyYungouActivity activity) {
        return activity;
    }

    public static GroupBuyList getPage(MyYungouActivity activity) {
        return activity.page;
    }

    public static GroupBuyList setPage(MyYungouActivity activity, GroupBuyList page) {
        activity.page = page;
        return page;
    }

    public static GroupBuyAdapter getAdapter(MyYungouActivity activity) {
        return activity.adapter;
    }

    public static boolean isRefreshing(MyYungouActivity activity) {
        return activity.refreshing;
    }

    /**
     * Hides the empty notice so it does not sit over a list that is loading.
     */
    public static void onLoadStart(MyYungouActivity activity) {
        activity.loading = true;
        activity.emptyView.setVisibility(View.GONE);
    }

    public static void onLoadCancelled(MyYungouActivity activity) {
        onLoadFinished(activity);
    }

    /**
     * Ends a load whatever its outcome: it stops the pull indicator only for a refresh, clears
     * both flags so the next load can start, hides the full-screen loader, and shows the empty
     * notice when page is null or has no items.
     */
    public static void onLoadFinished(MyYungouActivity activity) {
        if (activity.refreshing) {
            activity.listView.onRefreshComplete();
        }
        activity.refreshing = false;
        activity.loading = false;
        activity.loadingView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(activity.page == null || activity.page.items.size() < 1 ? View.VISIBLE : View.GONE);
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * refresh marks the load as a pull; extra holds request parameters such as page, and null, as
     * passed by onCreate and the pull listener, adds none.
     */
    private void loadPage(boolean refresh, List<NameValuePair> extra) {
        if (loading) {
            return;
        }
        // Set before execute so that onLoadFinished knows whether a pull indicator must be ended.
        refreshing = refresh;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (extra != null) {
            params.addAll(extra);
        }
        // loading is not set here; it stays false until onLoadStart runs.
        new MyYungouListTask(this).execute(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.order_list);
        setHeaderTitle("我的云购");

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        ((TextView) findViewById(R.id.notice)).setText("您还没有参与云购");
        emptyView.setVisibility(View.GONE);

        // The adapter is built over the page object that exists at this point.
        adapter = new GroupBuyAdapter(this, page);
        listView = (PullToRefreshListView) findViewById(R.id.order_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(true, null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header; the footer row holds no purchase.
                if (position >= 1 && position <= page.items.size()) {
                    Intent intent = new Intent(MyYungouActivity.this, YungouResultActivity.class);
                    // position - 1 removes the header offset: the first purchase sits at position
                    // 1 and maps to items index 0.
                    intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DATA", page.items.get(position - 1));
                    startActivity(intent);
                }
            }
        });

        loadingView.setVisibility(View.VISIBLE);
        // The first load runs as a refresh with no parameters, under the full-screen loading view.
        loadPage(true, null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Asks for more only when a page exists, its total is non-zero, not all items are held and
        // the last row is visible; for example, with 20 of 45 items, pageNow 1 and
        // firstVisibleItem + visibleItemCount equal to totalItemCount, page 2 is requested.
        if (page != null && page.total != 0 && page.items.size() < page.total
                && totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("page", "" + (page.pageNow + 1)));
            // onScroll fires many times at the bottom; loadPage drops those calls while loading is
            // set.
            loadPage(false, params);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
