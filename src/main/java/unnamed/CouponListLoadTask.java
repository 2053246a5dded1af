/*
 * Loads a page of coupons in the background and merges it into the coupon list held by
 * MyCouponListActivity. On "ok", the new page is appended after the existing items, unless the
 * list is empty or a refresh is in progress, in which case it replaces them. The adapter then gets
 * the merged list, or the empty view is shown. Loading stops after any status, and through
 * stopLoadingOnError if the task is cancelled.
 */
package unnamed;

import android.os.AsyncTask;

import com.pelsator.www.R;
import com.pelsator.www.function.coupon.MyCouponListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class CouponListLoadTask extends AsyncTask
{
    private TicketListResponse result;
    final MyCouponListActivity activity;

    public CouponListLoadTask(MyCouponListActivity mycouponlistactivity)
    {
        super();
        activity = mycouponlistactivity;
    }

    protected String requestCoupons(List<NameValuePair>... params)
    {
        List pairs = params.length <= 0 ? null : params[0];
        result = DataRepository.getInstance(MyCouponListActivity.getActivityContext(activity)).fetchCoupons(pairs);
        return result.status;
    }

    protected void onCouponsLoaded(String status)
    {
        if (status.equals("ok"))
        {

            // With 10 coupons shown and no refresh, a page of 10 becomes a list of 20 whose first
            // 10 are the old ones; the new page object is kept, so its paging fields replace the
            // old ones.
            if (MyCouponListActivity.getCouponList(activity) != null && MyCouponListActivity.getCouponList(activity).items.size() >= 1 && !MyCouponListActivity.isRefreshing(activity))
            {
                TicketPage newPage = result.tickets;
                newPage.items.addAll(0, MyCouponListActivity.getCouponList(activity).items);
                MyCouponListActivity.setCouponList(activity, newPage);
            }
            else
            {
                MyCouponListActivity.setCouponList(activity, result.tickets);
            }
            if (MyCouponListActivity.getCouponList(activity).items != null && MyCouponListActivity.getCouponList(activity).items.size() >= 1)
            {
                MyCouponListActivity.getCouponAdapter(activity).setData(MyCouponListActivity.getCouponList(activity));
            }
            else
            {
                // An empty result skips setData, so notifyDataSetChanged below leaves the adapter
                // with its previous data.
                activity.showEmptyView();
            }
            MyCouponListActivity.getCouponAdapter(activity).notifyDataSetChanged();
        }
        else if (status.equals("server.netover"))
        {
            CommonUtils.showToast(MyCouponListActivity.getActivityContext(activity), activity.getString(R.string.error_netover));
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(MyCouponListActivity.getActivityContext(activity), errormessages.getMessage(result.errorCode));
        }
        MyCouponListActivity.stopLoadingOnSuccess(activity);
    }

    @Override
	protected Object doInBackground(Object aobj[])
    {
        // Each execute argument must be a List, since the arguments are copied into a List array.
        return requestCoupons(java.util.Arrays.copyOf(aobj, aobj.length, List[].class));
    }

    @Override
	protected void onCancelled()
    {
        MyCouponListActivity.stopLoadingOnError(activity);
    }

    @Override
	protected void onPostExecute(Object obj)
    {
        onCouponsLoaded((String)obj);
    }

    @Override
	protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
