/*
 * Looks up the prize result for an order in the background and shows it on the UI thread. The
 * repository response is stored in result between doInBackground and onPostExecute. onPostExecute
 * then opens the prize result screen, shows a network-error toast or shows the mapped error
 * message. In each case it dismisses the progress shown by showLoadingFor.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.order.SubmitOrderActivity;

public class OrderQueryTask extends AsyncTask<String, Void, String> {

    private Context context;
    private PrizeResponse result;
    final SubmitOrderActivity activity;
    public OrderQueryTask(SubmitOrderActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected String queryOrder(String ... params) {
        String orderId = null;
        // With no parameter the order id stays null and is still passed to initPrize.
        if (params.length > 0)
            orderId = params[0];

        DataRepository repo = DataRepository.getInstance(context);
        result = repo.initPrize(orderId);
        return result.status;
    }


    protected void onQueryResult(String status){

        if (status.equals("ok")) {
            CommonUtils.openPrizeResult(context, result.prize.id, result.prize.name, result.prize.color, 2);
        } else if (status.equals("server.netover")) {

            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {

            ErrorMessages messager = new ErrorMessages();
            CommonUtils.showToast(activity, messager.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        activity.dismissProgress();
    }


    @Override
    protected String doInBackground(String[] params) {
        return queryOrder(params);
    }


    @Override
    protected void onCancelled() {
        activity.dismissProgress();
    }

    @Override
    protected void onPostExecute(String status) {
        onQueryResult(status);
    }

    @Override
    protected void onPreExecute() {
        SubmitOrderActivity.showLoadingFor(activity);
    }
}
