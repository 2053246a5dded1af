/*
 * Runs a cancel-collect request off the main thread and applies its outcome back on the main
 * thread. doInBackground hands the first argument list to the repository and keeps the full
 * response in result, so onPostExecute can still read its error code. On "ok" the deal is marked
 * as not collected, a collection broadcast goes out and the activity result is set; any other
 * status only shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.deal.DealDetailActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class CancelCollectTask extends AsyncTask
{
    private ResultResponse result;
    final DealDetailActivity activity;

    public CancelCollectTask(DealDetailActivity dealdetailactivity)
    {
        super();
        activity = dealdetailactivity;
    }

    protected String requestCancelCollect(List<NameValuePair>... params)
    {
        // With no arguments the request is sent with a null parameter list.
        List list = params.length <= 0 ? null : (List)params[0];
        result = DataRepository.getInstance(activity).cancelCollect(list);
        return result.status;
    }

    protected void onCancelCollectResult(String status)
    {
        if (status.equals("ok"))
        {
            CommonUtils.showToast(activity, activity.getString(R.string.analyse_collect_cancel), Toast.LENGTH_LONG);
            DealDetailActivity.addCollectionFromActivity2(activity,Boolean.valueOf(false));
            DealDetailActivity.getDeal(activity).onSale = Boolean.valueOf(false);
            DealDetailActivity.sendCollectionBroadcast(activity, DealDetailActivity.getDeal(activity).onSale.booleanValue());
            // RESULT_OK is used after cancelling; collecting uses RESULT_CANCELED.
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
        }
        else if (status.equals("server.netover"))
        {
            CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            // Any status other than ok or server.netover is reported through the error code the
            // response carried.
            CommonUtils.showToast(activity, errormessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
	protected Object doInBackground(Object params[])
    {
        // Each argument given to execute must be a List, because the arguments are copied into a
        // List array.
        return requestCancelCollect(java.util.Arrays.copyOf(params, params.length, List[].class));
    }

    @Override
	protected void onPostExecute(Object status)
    {
        onCancelCollectResult((String)status);
    }
}
