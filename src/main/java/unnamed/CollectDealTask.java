/*
 * Sends an add-favorite request off the main thread and applies the result back on it. The first
 * argument list, or null when none is given, goes to the repository, and the full response is kept
 * in result so its error code can be shown later. On "ok" the deal is marked as collected, a
 * collection broadcast goes out and the activity result is set; any other status only shows a
 * toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.deal.DealDetailActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class CollectDealTask extends AsyncTask
{
    private ResultResponse result;
    final DealDetailActivity activity;

    public CollectDealTask(DealDetailActivity dealdetailactivity)
    {
        super();
        activity = dealdetailactivity;
    }

    protected String requestCollect(List<NameValuePair>... params)
    {
        List pairs = params.length <= 0 ? null : params[0];
        result = DataRepository.getInstance(activity).addFavorite(pairs);
        return result.status;
    }

    protected void onCollectResult(String status)
    {
        if (status.equals("ok"))
        {
            CommonUtils.showToast(activity, activity.getString(R.string.analyse_collect_success), Toast.LENGTH_LONG);
            DealDetailActivity.addCollectionFromActivity(activity,Boolean.valueOf(true));
            DealDetailActivity.getDeal(activity).onSale = Boolean.valueOf(true);
            DealDetailActivity.sendCollectionBroadcast(activity, DealDetailActivity.getDeal(activity).onSale.booleanValue());
            activity.setResult(0, activity.getIntent());
        }
        else if (status.equals("server.netover"))
        {
            CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else
        {
            // Statuses other than ok and server.netover fall back to the message for the
            // response's error code.
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
	protected Object doInBackground(Object aobj[])
    {
        // Each execute argument must be a List, since the arguments are copied into a List array.
        return requestCollect(java.util.Arrays.copyOf(aobj, aobj.length, List[].class));
    }

    @Override
	protected void onPostExecute(Object obj)
    {
        onCollectResult((String)obj);
    }
}
