/*
 * Base screen for a pull-to-refresh list with loading, empty and error views. Subclasses supply
 * requestData and onNetworkError, and call finishLoading when a request ends. Pulling the list or
 * tapping the error view goes through loadData, which checks connectivity. It then either asks the
 * subclass for data, or swaps in the error view and ends the load at once. The refreshing and
 * loadAllowed flags are shared between loadData and finishLoading.
 */
package com.pelsator.www.function.deal;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

import unnamed.CommonUtils;

public abstract class BaseListActivity extends BaseActivity {

    private boolean loadAllowed = true;

    /**
     * True while the running request was started as a refresh; loadData sets it from its argument
     * and finishLoading clears it.
     */
    private boolean refreshing = false;

    /**
     * Default empty view of the list, put back by loadData whenever the network is available.
     */
    private LinearLayout emptyView;

    /**
     * Replaces the empty view while offline; tapping it shows the loading view and retries a
     * refresh.
     */
    private LinearLayout errorView;

    /**
     * Adapter backing the list view
     */
    protected BaseAdapter adapter;

    /**
     * Pull-to-refresh list view showing the items
     */
    protected PullToRefreshListView listView;

    /**
     * Progress layout, visible from onCreate and after an error-view tap until finishLoading hides
     * it.
     */
    LinearLayout loadingView;

    Handler handler = new Handler();

    /**
     * Requests data when the network is available, otherwise shows the error view
     */
    public void loadData(boolean refresh, List<NameValuePair> requestParams) {
        // With a connection, the error view is hidden and any earlier swap of the empty view is
        // undone before requesting.
        if (CommonUtils.isNetworkAvailable(this)) {
            errorView.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
            // loadAllowed is reset to true in finishLoading, so this only blocks a request between a
            // load starting and finishing elsewhere.
            if (loadAllowed) {
                refreshing = refresh;
                requestData();
            }
        } else {
            // Offline, the load is finished at once so the refresh header and loading view do not
            // stay on screen.
            listView.setEmptyView(errorView);
            onNetworkError();
            finishLoading();
        }
    }

    protected void refresh() {
        loadData(true, null);
    }

    protected void onDataLoaded() {

    }

    /**
     * Ends any load: stops the pull header, clears both flags, hides the loading view and
     * re-enables pulling. Subclasses must assign adapter before the first call, because the last
     * step dereferences it.
     */
    protected void finishLoading() {
        listView.onRefreshComplete();
        refreshing = false;
        loadAllowed = true;
        loadingView.setVisibility(View.GONE);

        listView.setPullToRefreshEnabled(true);

        listView.invalidate();
        // The onDataLoaded hook runs before notifyDataSetChanged, so any data change the subclass
        // makes there is drawn in the same update.
        onDataLoaded();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called when loadData finds no network; finishLoading follows right after.
     */
    protected abstract void onNetworkError();

    /**
     * Starts the actual fetch; the subclass is expected to call finishLoading when it ends.
     */
    protected abstract void requestData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.deal_list);
        // Create the list view for the array items
        listView = (PullToRefreshListView) findViewById(R.id.deal_list);
        // A pull gesture becomes refresh(), that is loadData(true, null).
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                BaseListActivity.this.refresh();
            }
        });

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        loadingView.setVisibility(View.VISIBLE);

        emptyView = (LinearLayout) findViewById(R.id.empty);
        emptyView.setVisibility(View.VISIBLE);

        errorView = (LinearLayout) findViewById(R.id.empty_error);
        errorView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadingView.setVisibility(View.VISIBLE);
                        // The retry runs in a later message on the handler's queue, after the
                        // click callback has returned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadData(true, null);
                            }
                        });
                    }
                });
        listView.setEmptyView(emptyView);
    }

}
