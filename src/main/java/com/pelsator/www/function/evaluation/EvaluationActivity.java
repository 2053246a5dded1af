/*
 * Shows the paged reviews of one product, passed as a serialized extra, in a pull-to-refresh list.
 * Every load goes through loadData, which sends the product id plus any page parameter to an
 * EvaluationLoadTask. onLoadComplete and onNoMoreData are the completion callbacks, and scrolling
 * to the last row requests the next page. Static accessors give outside code access to private
 * state, and setPageInfo replaces the page object. Analytics sessions follow onResume and onPause.
 */
package com.pelsator.www.function.evaluation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommentList;
import unnamed.CommentListAdapter;
import unnamed.EvaluationItemClickListener;
import unnamed.EvaluationLoadTask;
import unnamed.EvaluationRefreshListener;
import unnamed.Product;

public class EvaluationActivity extends BaseActivity implements AbsListView.OnScrollListener {


    private PullToRefreshListView listView;

    private CommentListAdapter adapter;

    /**
     * Paging state read by onScroll and loadNextPage; replaceable through setPageInfo.
     */
    private CommentList pageInfo;

    private Product deal;

    /**
     * True while the running load was a refresh; decides whether onLoadComplete stops the pull
     * header.
     */
    private boolean refreshing = false;

    /**
     * Cleared by onNoMoreData and set again by onLoadComplete; loadData sends nothing while it is
     * false.
     */
    private boolean canLoadMore = true;

    private LinearLayout emptyView;

    private LinearLayout loadingView;

    /**
     * deal must be set before this runs, because the adapter is built with it.
     */
    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.order_list);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new EvaluationRefreshListener(this));
        listView.setOnItemClickListener(new EvaluationItemClickListener(this));

        pageInfo = new CommentList();
        adapter = new CommentListAdapter(this, pageInfo, this.deal);
        listView.setAdapter(adapter);

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        loadingView.setVisibility(View.VISIBLE);

        emptyView = (LinearLayout) findViewById(R.id.empty);
        ((TextView) findViewById(R.id.notice)).setText("您还没有该订单");
    }

    /**
     * Also reachable from outside through invokeLoadFirstPage.
     */
    private void loadFirstPage() {
        loadData(true, null);
    }

    @Override
    protected void handleBackKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
    }

    public void loadData(boolean refresh, List<NameValuePair> requestParams) {
        // Skip while a previous load is still running
        if (canLoadMore) {
            refreshing = refresh;
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            // deal.id is always sent as product; page parameters from loadNextPage follow it.
            params.add(new BasicNameValuePair("product", deal.id));
            if (requestParams != null) {
                params.addAll(requestParams);
            }
            new EvaluationLoadTask(this).execute(params);
        }
    }

    public void reload() {
        // Empties the adapter and notifies it so old reviews vanish before the new load is sent.
        adapter.setCommentPage(new CommentList());
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        loadData(true, null);
    }

    public void loadNextPage() {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Asks for the page after the current one, e.g. page 2 sends "3", as a non-refresh load.
        params.add(new BasicNameValuePair("page", "" + (pageInfo.page + 1)));
        loadData(false, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.evaluation_list);
        super.setTitleResource(R.string.review_title);
        
        // The deal is read before initViews and reload, which both depend on it.
        this.deal = (Product) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL");

        initViews();
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is paired with onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Same trigger as the topic list: more rows than one page and the last row visible; a
        // pageSize of 0 disables paging.
        if (pageInfo != null && pageInfo.pageSize != 0 &&
            totalItemCount > pageInfo.pageSize) {

            if (totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onNoMoreData() {
        // Hides the empty view and stops further loads until onLoadComplete allows them again.
        emptyView.setVisibility(View.GONE);
        canLoadMore = false;
    }

    public void onLoadComplete() {
        // The pull header is stopped only when the finished load was a refresh.
        if (refreshing) {
            listView.onRefreshComplete();
        }
        refreshing = false;
        canLoadMore = true;

        listView.setPullToRefreshEnabled(true);
        loadingView.setVisibility(View.GONE);
        listView.invalidate();
    }

    public static CommentList getPageInfo(EvaluationActivity activity) {
        return activity.pageInfo;
    }

    public static void showMessage(EvaluationActivity activity, String errorMessage) {
        activity.showMessage(errorMessage);
    }

    public static CommentListAdapter getAdapter(EvaluationActivity activity) {
        return activity.adapter;
    }

    /**
     * Replaces the page object and returns the new one; the adapter keeps whatever page it was
     * last given.
     */
    public static CommentList setPageInfo(EvaluationActivity activity, CommentList pageInfo) {
        activity.pageInfo = pageInfo;
        return activity.pageInfo;
    }

    public static void invokeLoadFirstPage(EvaluationActivity activity) {
        activity.loadFirstPage();
    }

    public static PullToRefreshListView getListView(EvaluationActivity evaluationActivity) {
        return evaluationActivity.listView;
    }

    public static boolean isRefreshing(EvaluationActivity evaluationActivity) {
        return evaluationActivity.refreshing;
    }

    public static LinearLayout getEmptyView(EvaluationActivity evaluationActivity) {
        return evaluationActivity.emptyView;
    }

}
