/*
 * Submits an order off the main thread and opens the confirmation screen when it succeeds.
 * doInBackground passes the first parameter list to the shared repository's createOrder and keeps
 * the parsed answer in result. onPostExecute then branches on the returned status. The success
 * branch reads result again and reads the form's selected attributes, item count, deal and
 * discount through static accessors on the activity. The activity's progress display is dismissed
 * after every branch.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.ConfirmOrderActivity;
import com.pelsator.www.R;
import com.pelsator.www.function.order.SubmitOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CreateOrderTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final SubmitOrderActivity activity;
    /**
     * Set in the background step and read in onPostExecute; AsyncTask runs onPostExecute only
     * after doInBackground has returned, so the value is in place by then.
     */
    private OrderDetailResponse result;


    public CreateOrderTask(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * Only params[0] is used, and with no arguments createOrder receives null. The returned status
     * is what the branches in onSubmitResult compare against.
     */
    protected String submit(List<NameValuePair> ... params) {

        List<NameValuePair> nameValuePairs = null;
        if(params.length > 0) {
            nameValuePairs = params[0];
        }

        DataRepository repo = DataRepository.getInstance(activity);
        result = repo.createOrder(nameValuePairs);
        return result.status;
    }

    protected void onSubmitResult(String status){

        if(status.equals("ok") && result.order != null) {

            List<AttrValue> attrs = new ArrayList<AttrValue>();

            // skip unselected attributes ("-1"); per-quantity prices are multiplied by the item count
            for (Brand key : SubmitOrderActivity.getSelectedAttrs(activity).keySet()) {
                if (!SubmitOrderActivity.getSelectedAttrs(activity).get(key).id.equals("-1")){
                    AttrValue attrValue = new AttrValue();
                    // The label joins the brand's logo and the selected value's name with a slash.
                    attrValue.label = key.logo + "/" + SubmitOrderActivity.getSelectedAttrs(activity).get(key).name;
                    attrValue.id = SubmitOrderActivity.getSelectedAttrs(activity).get(key).id;
                    if (SubmitOrderActivity.getSelectedAttrs(activity).get(key).binding) {
                        // With binding true, a price of 12.5 and a count of 3, the stored price is
                        // 37.5; with binding false it stays 12.5 whatever the count.
                        attrValue.price = SubmitOrderActivity.getSelectedAttrs(activity).get(key).price * SubmitOrderActivity.getGoodsNumCountView(activity).getCurrentNum();
                    } else {
                        attrValue.price = SubmitOrderActivity.getSelectedAttrs(activity).get(key).price;
                    }
                    attrs.add(attrValue);
                }
            }

            Intent intent = new Intent(activity, ConfirmOrderActivity.class);

            intent.putExtra("com.pelsator.www.intent.extra.ORDER", result.order);
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DEAL", SubmitOrderActivity.getDeal(activity));
            // The list travels as one Serializable extra, so its AttrValue elements must be
            // serializable as well when the intent is parceled.
            intent.putExtra("com.pelsator.www.intent.extra.TYPE", (java.io.Serializable) attrs);
            intent.putExtra("com.pelsator.www.intent.extra.ARG1", SubmitOrderActivity.getDiscountAmount(activity));

            activity.startActivity(intent);
        }else if(status.equals("server.netover")){

            CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        }else{

            ErrorMessages messager = new ErrorMessages();
            // Any status other than the two above, including a missing order on "ok", shows the
            // text ErrorMessages maps from result.errorCode.
            CommonUtils.showToast(activity, messager.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }

        // Runs after each branch, on success only after the confirmation screen has been started.
        activity.dismissProgress();
    }


    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return submit(params);
    }


    @Override
    protected void onPostExecute(String status) {
        onSubmitResult(status);
    }
}
