/*
 * Lists sellers around the device's current position, sorted by location, in a pull-to-refresh
 * list that loads more pages as the user scrolls. loadSellers is the single entry point for the
 * first load, a pull refresh and a next page. It drops the call while another load runs or while
 * no position is known, and otherwise fetches in an AsyncTask. The loading flag, page and adapter
 * are shared between the refresh listener, the scroll listener and onPostExecute, all of which run
 * on the UI thread. Tapping a row hands that seller to SellerDetailActivity.
 */
package com.pelsator.www.function.seller;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.DataRepository;
import unnamed.ErrorMessages;
import unnamed.ResultPage;
import unnamed.Seller;
import unnamed.SellerListResponse;
import unnamed.ValueUtils;

/**
 * The nearby tab: the server's sellers around the device, nearest first, with their distance; a
 * seller opens its detail.
 */
public class SellerListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private PullToRefreshListView listView;

    private LinearLayout loadingView;

    private LinearLayout emptyView;

    /**
     * Holds the current result: list has every seller loaded so far, while total and pageNow come
     * from the latest response. The adapter reads this field directly.
     */
    private ResultPage page = new ResultPage();

    private SellerAdapter adapter;

    /**
     * Set before a request starts and cleared in onPostExecute. While it is set, repeated scroll
     * callbacks at the bottom do not start more requests.
     */
    private boolean loading = false;

    private void loadSellers(final boolean refresh, List<NameValuePair> extra) {
        TTtuangouApplication app = (TTtuangouApplication) getApplication();
        // A load already in flight wins; the new call is dropped, not queued.
        if (loading) {
            return;
        }
        // Without a position there is nothing to sort by, so the refresh indicator and loading
        // view are closed instead of waiting on a request that was never sent.
        if (app.getLatitude() == null || app.getLongitude() == null) {
            CommonUtils.showToast(this, "正在定位,请稍后", Toast.LENGTH_SHORT);
            listView.onRefreshComplete();
            loadingView.setVisibility(View.GONE);
            return;
        }
        loading = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("city", app.getCityId()));
        params.add(new BasicNameValuePair("maptype", "baidu"));
        // Sent as latitude and longitude joined by a comma, for example 39.9,116.4.
        params.add(new BasicNameValuePair("location", app.getLatitude() + "," + app.getLongitude()));
        params.add(new BasicNameValuePair("sort", "location"));
        // For a next page, extra carries the page parameter; a refresh passes null and sends no
        // page number.
        if (extra != null) {
            params.addAll(extra);
        }
        new AsyncTask<List<NameValuePair>, Void, SellerListResponse>() {
            @Override
            protected SellerListResponse doInBackground(List<NameValuePair>... p) {
                return DataRepository.getInstance(SellerListActivity.this).fetchSellerList(p[0]);
            }

            @Override
            protected void onPostExecute(SellerListResponse result) {
                if (result.status.equals("ok")) {
                    // A refresh replaces the list, a next page is added to it.
                    if (!refresh) {
                        // Example: 20 sellers are shown and the next page brings 20 more. The old
                        // 20 are put in front, so the list holds 40 in order, while total and
                        // pageNow come from the new response.
                        result.sellerPage.list.addAll(0, page.list);
                    }
                    page = result.sellerPage;
                    adapter.notifyDataSetChanged();
                    // The empty notice shows only when the resulting list holds zero sellers.
                    emptyView.setVisibility(page.list.size() < 1 ? View.VISIBLE : View.GONE);
                } else if (result.status.equals("server.netover")) {
                    CommonUtils.showToast(SellerListActivity.this, R.string.error_netover, Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.showToast(SellerListActivity.this,
                            new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
                }
                // Reset after every branch, errors included, so a failed load does not block later
                // ones.
                loading = false;
                listView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
            }
        }.execute(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.order_list);
        setHeaderTitle(R.string.topbar_near);

        loadingView = (LinearLayout) findViewById(R.id.data_load);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        ((TextView) findViewById(R.id.notice)).setText("附近暂时没有商家");
        emptyView.setVisibility(View.GONE);

        adapter = new SellerAdapter(this);
        listView = (PullToRefreshListView) findViewById(R.id.order_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadSellers(true, null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header.
                if (position >= 1 && position <= page.list.size()) {
                    Intent intent = new Intent(SellerListActivity.this, SellerDetailActivity.class);
                    // Subtracting one maps the row to the list, so row position 3 opens the seller
                    // at index 2.
                    intent.putExtra("com.pelsator.www.intent.extra.EXTRA_SELLER", page.list.get(position - 1));
                    startActivity(intent);
                }
            }
        });

        loadingView.setVisibility(View.VISIBLE);
        loadSellers(true, null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A next page is requested only when the server reported a non-zero total, fewer sellers
        // are loaded than that total, and the last item is visible. For example, with 10 items, 6
        // scrolled past and 4 visible, 10 - (6 + 4) = 0.
        if (page.total != 0 && page.list.size() < page.total
                && totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Asks for the page after the last one received, so pageNow 2 requests page 3.
            params.add(new BasicNameValuePair("page", "" + (page.pageNow + 1)));
            loadSellers(false, params);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * One row a seller: its name, then its distance and address.
     */
    private class SellerAdapter extends BaseAdapter {
        private Context context;

        SellerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the activity's current page, so replacing page and calling
            // notifyDataSetChanged is all a reload needs.
            return page.list.size();
        }

        @Override
        public Object getItem(int position) {
            return page.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled row is reused as it is; only missing rows are inflated.
                view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            Seller seller = page.list.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(seller.sellerName);
            ((TextView) view.findViewById(android.R.id.text2)).setText(
                    CommonUtils.formatDistanceMeters(Math.round(ValueUtils.toDouble(seller.distance, Double.valueOf(0)))) + "  " + seller.address);
            return view;
        }
    }
}
