/*
 * Lists the user's coupons page by page through BaseListActivity. onCreate binds a
 * CouponListAdapter over couponList and requests the first page, and onListScroll asks for the
 * next page once the last row is visible. Loading runs in CouponListLoadTask, and the static
 * accessors expose the list, context, adapter, refresh flag and loading stop. Tapping a row opens
 * CouponInfoActivity for that Ticket.
 */
package com.pelsator.www.function.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelsator.www.R;
import com.pelsator.www.common.views.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CouponListAdapter;
import unnamed.CouponListLoadTask;
import unnamed.Ticket;
import unnamed.TicketPage;

public class MyCouponListActivity extends BaseListActivity {

    private CouponListAdapter adapter;
    private Context context = this;
    private TicketPage couponList = new TicketPage();

    public static TicketPage getCouponList(MyCouponListActivity activity) {
        return activity.couponList;
    }

    public static TicketPage setCouponList(MyCouponListActivity activity, TicketPage couponList) {
        activity.couponList = couponList;
        return couponList;
    }

    public static Context getActivityContext(MyCouponListActivity activity) {
        return activity.context;
    }

    /**
     * Static accessors give code holding only the activity reference access to private state. Both
     * stop methods do the same thing.
     */
    public static boolean isRefreshing(MyCouponListActivity activity) {
        return activity.refreshing;
    }

    public static CouponListAdapter getCouponAdapter(MyCouponListActivity activity) {
        return activity.adapter;
    }

    public static void stopLoadingOnSuccess(MyCouponListActivity activity) {
        activity.stopLoading();
    }

    public static void stopLoadingOnError(MyCouponListActivity activity) {
        activity.stopLoading();
    }

    @Override
    protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A missing list or a total of 0 requests nothing more.
        if (couponList == null || couponList.total == 0)
            return;
        // Like the adapter's footer row: pages remain while pageNow is below pageAll.
        if (couponList.pageNow < couponList.pageAll) {
            // Fires only when no rows lie beyond the visible ones. With total 20, first 15 and
            // visible 5 the difference is 0, so page pageNow + 1 is requested.
            if ((totalItemCount - (firstVisibleItem + visibleItemCount)) == 0) {
                List params = new ArrayList();
                params.add(new BasicNameValuePair("page", "" + (couponList.pageNow + 1)));
                requestData(false, params);
            }
        }
    }

    @Override
    protected void loadData(List<NameValuePair> params) {
        new CouponListLoadTask(this).execute(params);
    }

    @Override
    public void resetList() {
        // Gives the adapter a new empty page and leaves couponList itself unchanged.
        adapter.setData(new TicketPage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and pull list view are set before super.onCreate, and listView is used only
        // after it.
        setContentLayout(R.layout.coupon_wallet_activity);
        setTitleText(getString(R.string.coupon));
        setPullListView(findViewById(R.id.list));
        super.onCreate(savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Click positions run one ahead of couponList.items, so position 1 opens item 0.
                // Positions past the item count are ignored.
                if (position > couponList.items.size())
                    return;
                Ticket coupon = couponList.items.get(position - 1);
                Intent intent = new Intent(MyCouponListActivity.this.context, CouponInfoActivity.class);
                intent.putExtra("com.pelsator.www.intent.extra.EXTRA_COUPON", coupon);
                MyCouponListActivity.this.startActivity(intent);
            }

        });

        // The adapter starts on the empty TicketPage created with the field, and then the first
        // page is requested.
        adapter = new CouponListAdapter(this, couponList);
        bindAdapter(adapter);
        requestData(true, null);
    }

}
