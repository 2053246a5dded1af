/*
 * Fetches a deal's detail, from the activity's cache unless forceRefresh is set and from the
 * server otherwise, then fills the deal detail screen from it. onPreExecute pauses the activity's
 * loading, and onPostExecute or onCancelled resumes it. requestDeal keeps the response in result.
 * onDealLoaded then makes the product the activity's current deal, keeping some client-side values
 * from the previous deal, binds the views, starts a countdown and writes the response back to the
 * cache.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.TTtuangouApplication;
import com.pelsator.www.common.views.DealPackItemView;
import com.pelsator.www.function.deal.DealDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DealDetailLoadTask extends AsyncTask
{
    private boolean forceRefresh;
    /**
     * Shared between the background step and onDealLoaded; it holds either a cached response or a
     * freshly fetched one.
     */
    private ProductDetailResponse result;
    private Context context;
    final DealDetailActivity activity;

    public DealDetailLoadTask(DealDetailActivity dealdetailactivity, Context context1, boolean forceRefresh)
    {
        super();
    	 activity = dealdetailactivity;
        context = context1;
        this.forceRefresh = forceRefresh;
    }

    protected String requestDeal(String... params)
    {
        ArrayList nameValuePairs;

        // When forceRefresh is true the cache is skipped and a network fetch is forced, as a
        // pull-to-refresh does.
        if (!forceRefresh)
        {
            result = activity.getCachedDetail(DealDetailActivity.getDealId(activity));
        }

        // A cache miss, a cached response without a product, or a forced refresh (result still
        // null) all lead to a network request.
        if ((result == null) || (result.product == null))
        {
            // The request carries a fixed join expression and field list, the deal id, and the
            // device location as "latitude,longitude" read from the application object.
            nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("rps-join", "(/comment/summary)map(id>product~>summary)in[average,count]"));
            nameValuePairs.add(new BasicNameValuePair("rps-fields", "id,category,city,city_place_region,yungou,cuts,sub_sellercount,limit_level,rebate_money,city_place_street,oncemin,oncemax,name,flag,price,nowprice,img,imgs,intro,cue,tags,begintime,overtime,time_remain,type,discount,sells_count,postcomment,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown,sellername,sellerphone,sellerid,selleraddress,postcomment,weight,weightunit,entity,needknow,tc"));
            
            // The deal id is sent only when execute got at least one argument; any further
            // arguments are ignored.
            if (params.length > 0)
            {
                nameValuePairs.add(new BasicNameValuePair("id", params[0]));
            }
            // 添加经纬度
            nameValuePairs.add(new BasicNameValuePair("location",((TTtuangouApplication)activity.getApplication()).getLatitude()+","+((TTtuangouApplication)activity.getApplication()).getLongitude()));
            
            result = DataRepository.getInstance(context).fetchProduct(nameValuePairs);

        }

        // On a cache hit the cached status is returned, so a cached response is bound just as a
        // fetched one is.
        return result.status;
    }

    protected void onDealLoaded(String status)
    {
    	
        // Values known only on the client (distance, collected state) are copied from the old
        // deal into the new one before it replaces it; the seller id (color) is the server's.
        if (status.equals("ok") && result.product != null)
        {
        	if (DealDetailActivity.getDeal(activity) != null)
            {
                result.product.series = DealDetailActivity.getDeal(activity).series;
                result.product.onSale = DealDetailActivity.getDeal(activity).onSale;
                
            }
            // setDetailLoaded is set only when a product arrives; an ok status without a product
            // still runs the binding below with the deal the activity already holds.
            DealDetailActivity.setDeal(activity, result.product);
            DealDetailActivity.setDetailLoaded(activity, true);
        }

        if (status.equals("ok"))
        {
            DealDetailActivity.refreshBuyState(activity);
            DealDetailActivity.showContentViews(activity);
            DealDetailActivity.getSalesView(activity).setText("已售" + DealDetailActivity.getDeal(activity).sort);

            // Any running countdown is cancelled first, so a reload does not leave two timers
            // writing to the same view.
            if (DealDetailActivity.getCountDownTimer(activity) != null)
            {
                DealDetailActivity.getCountDownTimer(activity).cancel();
            }
            // stock is treated as seconds: stock 90 gives a 90000 ms countdown that ticks every
            // 1000 ms.
            DealDetailActivity.setCountDownTimer(activity, new SaleCountdownTimer(this, DealDetailActivity.getDeal(activity).stock.longValue() * 1000L, 1000L));
            DealDetailActivity.getCountDownTimer(activity).start();
            DealDetailActivity.getBranchNameView(activity).setText(DealDetailActivity.getDeal(activity).size);
            DealDetailActivity.getBranchAddressView(activity).setText(DealDetailActivity.getDeal(activity).origin);
            // Distance text is set only when series is present; otherwise the view keeps whatever
            // text it had.
            if (DealDetailActivity.getDeal(activity).series != null)
            {
                DealDetailActivity.getBranchDistanceView(activity).setText(CommonUtils.formatDistanceText(DealDetailActivity.getDeal(activity).series));
            }
            if (DealDetailActivity.getDeal(activity).shop != null)
            {
            	DealDetailActivity.showNeedKnowItems(activity);
            }
            else
            {
            	DealDetailActivity.getPurchaseNotes(activity).setVisibility(View.GONE);
            	DealDetailActivity.getNeedKnowLabel(activity).setVisibility(View.GONE);
            }
            if (DealDetailActivity.getDeal(activity).comments != null && DealDetailActivity.getDeal(activity).comments.size() > 0)
            {
            	DealDetailActivity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                DealPackItemView packItemView = new DealPackItemView(activity, DealDetailActivity.getDeal(activity).comments);
                // The container is cleared before the new view is added, so reloads do not stack
                // package views.
                DealDetailActivity.getPackageContainer(activity).removeAllViews();
                DealDetailActivity.getPackageContainer(activity).addView(packItemView);
            }
            else
            {
            	DealDetailActivity.getPackageLayout(activity).setVisibility(View.GONE);
            }
            DealDetailActivity.getRatingBar(activity).setRating(DealDetailActivity.getDeal(activity).ratio.floatValue());
            // When the branch entry is hidden, no click listener is attached to it.
            if (DealDetailActivity.getDeal(activity).width <= 0)
            {
            	DealDetailActivity.getAllSellerContainer(activity).setVisibility(View.GONE);
            }
            else
            {
            	DealDetailActivity.getAllSellerContainer(activity).setVisibility(View.VISIBLE);
            	// The count shown is width (sub_sellercount) + 1, e.g. 2 gives "查看全部3家分店"; this
            	// suggests the count leaves out the current branch.
            	DealDetailActivity.getAllSellerText(activity).setText((new StringBuilder()).append("查看全部").append(DealDetailActivity.getDeal(activity).width + 1).append("家分店").toString());
            	DealDetailActivity.getAllSellerContainer(activity).setOnClickListener(new BranchListClickListener(this));
            }
            // A non-zero rank makes the rating row clickable and shows the ratio with 分, the rank
            // count and an arrow; rank 0 clears the score, removes the arrow and shows the
            // no-rating text.
            if (!DealDetailActivity.getDeal(activity).rank.equals(Integer.valueOf(0)))
            {
            	DealDetailActivity.getRatingLayout(activity).setClickable(true);
            	DealDetailActivity.getRatingTextView(activity).setText((new StringBuilder()).append(DealDetailActivity.getDeal(activity).ratio).append("分").toString());
            	DealDetailActivity.getRatingCountView(activity).setText(String.format(activity.getString(R.string.deal_csr_number), new Object[] {
            		DealDetailActivity.getDeal(activity).rank
                }));
            	DealDetailActivity.getRatingCountView(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_global_arrow_right, 0);
            }
            else
            {
            	DealDetailActivity.getRatingLayout(activity).setClickable(false);
            	DealDetailActivity.getRatingTextView(activity).setText("");
            	DealDetailActivity.getRatingCountView(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            	DealDetailActivity.getRatingCountView(activity).setText(activity.getString(R.string.deal_csr_none));
            }
            DealDetailActivity.getLoadTipsView(activity).setVisibility(View.GONE);
            DealDetailActivity.refreshDeal(activity);
            // The response is written back on every ok status, including one that was just read
            // from the cache.
            activity.cacheDealDetail(true, result, DealDetailActivity.getDeal(activity).id);
        }
        else if (status.equals("server.netover"))
        {
            // The timeout toast uses the context passed to the constructor, while other errors use
            // the activity.
            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        }
        else
        {
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        // Loading resumes for every status, pairing with pauseLoading in onPreExecute.
        activity.resumeLoading();
    }

    @Override
	protected Object doInBackground(Object aobj[])
    {
        // The arguments are copied into a String array, so execute must be given Strings; the
        // first one is the deal id.
        return requestDeal(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
    }

    @Override
	protected void onCancelled()
    {
        activity.resumeLoading();
    }

    @Override
	protected void onPostExecute(Object obj)
    {
        onDealLoaded((String)obj);
    }

    @Override
	protected void onPreExecute()
    {
    	 activity.pauseLoading();
    }
}
