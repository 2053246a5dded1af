package unnamed;

import android.os.AsyncTask;

import com.pelsator.www.R;
import com.pelsator.www.function.deal.DealDetailActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Removes the current deal from the collection on the server, then updates the local state.
 */
public class CancelCollectTask extends AsyncTask
{
    private ResultResponse result;
    final DealDetailActivity activity;

    public CancelCollectTask(DealDetailActivity dealdetailactivity)
    {
        super();
        activity = dealdetailactivity;
    }

    protected String requestCancelCollect(List<NameValuePair>... alist)
    {
        List list1 = alist.length <= 0 ? null : (List)alist[0];
        result = DataRepository.getInstance(activity).cancelCollect(list1);
        return result.status;
    }

    protected void onCancelCollectResult(String s)
    {
        if (s.equals("ok"))
        {
            CommonUtils.showToast(activity, activity.getString(R.string.analyse_collect_cancel), 1);
            DealDetailActivity.addCollectionFromActivity2(activity,Boolean.valueOf(false));
            // The local flag is set before the broadcast so that the broadcast carries the new
            // value.
            DealDetailActivity.getDeal(activity).onSale = Boolean.valueOf(false);
            DealDetailActivity.sendCollectionBroadcast(activity, DealDetailActivity.getDeal(activity).onSale.booleanValue());
            // Result code -1 is used after cancelling; collecting uses 0.
            activity.setResult(-1, activity.getIntent());
        }
        else if (s.equals("server.netover"))
        {
            CommonUtils.showToast(activity, R.string.error_netover, 0);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(result.errorCode), 0);
        }
    }

    @Override
	protected Object doInBackground(Object aobj[])
    {
        return requestCancelCollect(java.util.Arrays.copyOf(aobj, aobj.length, List[].class));
    }

    @Override
	protected void onPostExecute(Object obj)
    {
        onCancelCollectResult((String)obj);
    }
}
