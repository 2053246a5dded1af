/*
 * Loads one deal in the background and fills the order screen with it. onPreExecute shows a
 * progress dialog, and doInBackground asks the DataRepository for the product. onPostExecute then
 * passes the deal to the activity or shows an error toast. The response is kept in result so the
 * background step and the UI step read the same object. The progress dialog is dismissed on
 * success, on error and on cancellation.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.order.SubmitOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DealInfoTask extends AsyncTask<String, Void, String> {

    private Context context;
    private ProductDetailResponse result;
    final SubmitOrderActivity activity;

    public DealInfoTask(SubmitOrderActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected String fetchDealInfo(String ... params) {


        // The request is sent only while no product is held. A call on an instance that already
        // has a product returns the stored status without going to the repository. The fixed
        // rps-fields list is always sent, and the first parameter, when present, is added as the
        // id pair.
        if(result == null || result.product == null) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("rps-fields", "id,category,city,city_place_region,cuts,yungou,city_place_street,oncemin,oncemax,name,flag,price,nowprice,img,imgs,intro,cue,tags,begintime,overtime,time_remain,type,discount,sells_count,postcomment,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown,sellername,sellerphone,selleraddress,postcomment,weight,weightunit,entity"));

            if (params.length > 0) {
                String dealId = params[0];
                nameValuePairs.add(new BasicNameValuePair("id", dealId));
            }

            DataRepository repo = DataRepository.getInstance(context);
            result = repo.fetchProduct(nameValuePairs);
        }

        return result.status;
    }

    /**
     * Runs on the UI thread with the status from fetchDealInfo. Only "ok" counts as success. Any
     * other status, network errors included, shows the message that ErrorMessages maps from the
     * response's error code.
     */
    protected void onDealInfoResult(String status){

        if(status.equals("ok")) {
            SubmitOrderActivity.setDeal(activity, result.product);
            // With no cached user the quick login form (phone and code) is shown; otherwise the
            // phone binding is refreshed.
            if (CacheHolder.get(activity) == null) {
                SubmitOrderActivity.showQuickLoginFor(activity);
            } else {
                SubmitOrderActivity.refreshBindPhoneFor(activity);
            }
            SubmitOrderActivity.setupDealNumFor(activity);
            SubmitOrderActivity.refreshDealInfoFor(activity);
        }else{

            ErrorMessages messager = new ErrorMessages();
            CommonUtils.showToast(context, messager.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }

        activity.dismissProgress();
    }


    @Override
    protected void onCancelled() {
        activity.dismissProgress();
    }


    @Override
    protected String doInBackground(String[] params) {
        return fetchDealInfo(params);
    }

    @Override
    protected void onPostExecute(String status) {
        onDealInfoResult(status);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress("正在获取购买信息");
    }
}
