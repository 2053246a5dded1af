/*
 * Fetches pages of the user's draw records through PrizeListLoadTask and shows them in a
 * pull-to-refresh list. The first load and every pull run as refreshes without a page parameter.
 * Reaching the bottom while pages remain asks for the next page number. startLoading sets the
 * loading flag and stopLoading clears it; while it is set, loadRecords starts nothing. The static
 * accessors expose the page, the refreshing flag, the adapter and the empty view to the task.
 */
package com.pelsator.www;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.PrizeList;
import unnamed.PrizeListLoadTask;
import unnamed.PrizeResult;
import unnamed.ValueUtils;

/**
 * The user's lottery draws, with pull to refresh and the next page on scroll; a draw opens its
 * result.
 */
public class PrizeListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private PullToRefreshListView listView;

    private LinearLayout emptyView;

    private LinearLayout loadingView;

    /**
     * The last page stored through setRecordPage; null before any arrives. Its pageNow and pageAll
     * drive paging, and its records back item clicks.
     */
    private PrizeList recordPage;

    private RecordAdapter recordAdapter;

    /**
     * True only for loads started as refreshes. stopLoading calls onRefreshComplete only then, so
     * the pull header is closed just for loads that opened it, and the flag is reset to false.
     */
    private boolean refreshing = false;

    private boolean loading = false;

    // Accessors used by PrizeListLoadTask.
    public static PrizeList getRecordPage(PrizeListActivity activity) {
        return activity.recordPage;
    }

    public static PrizeList setRecordPage(PrizeListActivity activity, PrizeList recordPage) {
        activity.recordPage = recordPage;
        return recordPage;
    }

    public static boolean isRefreshing(PrizeListActivity activity) {
        return activity.refreshing;
    }

    public static RecordAdapter getRecordAdapter(PrizeListActivity activity) {
        return activity.recordAdapter;
    }

    public static LinearLayout getEmptyView(PrizeListActivity activity) {
        return activity.emptyView;
    }

    public void startLoading() {
        loading = true;
        emptyView.setVisibility(View.GONE);
    }

    public void stopLoading() {
        if (refreshing) {
            listView.onRefreshComplete();
        }
        refreshing = false;
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Returns at once while a load is marked in progress, so repeated bottom-of-list scroll
     * callbacks don't stack requests. The refreshing flag is set only for a load that actually
     * starts. The extra pairs are copied into a new list, so a null extra gives an empty parameter
     * list, as the first load and a pull both send.
     */
    private void loadRecords(boolean refresh, List<NameValuePair> extra) {
        if (loading) {
            return;
        }
        refreshing = refresh;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (extra != null) {
            params.addAll(extra);
        }
        new PrizeListLoadTask(this, this).execute(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.order_list);
        setHeaderTitle(R.string.lottery_result);

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        ((TextView) findViewById(R.id.notice)).setText("您还没有抽奖记录");

        recordAdapter = new RecordAdapter(this);
        listView = (PullToRefreshListView) findViewById(R.id.order_list);
        listView.setAdapter(recordAdapter);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords(true, null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header.
                if (recordPage != null && position >= 1 && position <= recordPage.records.size()) {
                    Intent intent = new Intent(PrizeListActivity.this, LotteryResult.class);
                    intent.putExtra("com.pelsator.www.intent.extra.EXTRA_PRIZE_RESULT", recordPage.records.get(position - 1));
                    startActivity(intent);
                }
            }
        });

        // The loading view is shown only for this first load. stopLoading hides it, and nothing
        // here shows it again.
        loadingView.setVisibility(View.VISIBLE);
        loadRecords(true, null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last item is visible: with 20 items, first visible 15 and 5 visible, 20 -
        // (15 + 5) = 0. Nothing is requested once pageNow reaches pageAll.
        if (recordPage != null && recordPage.pageNow < recordPage.pageAll
                && totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Asks for the page after the last one fetched; for example, pageNow 2 gives page=3.
            params.add(new BasicNameValuePair("page", "" + (recordPage.pageNow + 1)));
            loadRecords(false, params);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * One row a draw: its number, the time it was bought and its state.
     */
    public static class RecordAdapter extends BaseAdapter {
        private Context context;
        private PrizeList data;

        RecordAdapter(Context context) {
            this.context = context;
        }

        public void setData(PrizeList data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // Zero rows until setData has been given a page.
            return data == null ? 0 : data.records.size();
        }

        @Override
        public Object getItem(int position) {
            return data.records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The three texts and the hidden image are set on every
            // call, so nothing from an earlier row stays visible.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.listitem_yungou, parent, false);
            }
            // Rows come from the page passed to setData. buyTime is converted to a long and
            // multiplied by 1000, treating it as seconds, before it is formatted.
            PrizeResult record = data.records.get(position);
            ((TextView) view.findViewById(R.id.title)).setText("抽奖号码: " + record.number);
            ((TextView) view.findViewById(R.id.amount)).setText(CommonUtils.formatDashDate(ValueUtils.toLong(record.buyTime, 0L) * 1000));
            ((TextView) view.findViewById(R.id.status)).setText(record.flag);
            view.findViewById(R.id.image).setVisibility(View.GONE);
            return view;
        }
    }
}
