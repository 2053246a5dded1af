/*
 * Sends the cart settlement to the server, then opens the confirm screen or shows an error. The
 * task extends raw AsyncTask, so doInBackground and onPostExecute cast to the typed helpers.
 * submitOrder stores the answer in result on the background thread, and onSubmitResult reads it on
 * the UI thread after the task finishes.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.cart.CartConfirmActivity;
import com.pelsator.www.function.cart.CartSettleActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class CreateCartOrderTask extends AsyncTask
{
    private OrderDetailResponse result;
    final CartSettleActivity activity;

    public CreateCartOrderTask(CartSettleActivity cartsettleactivity)
    {
        super();
        activity = cartsettleactivity;
    }

    protected String submitOrder(List<NameValuePair>... params)
    {
        // With no parameters, null is passed on to createCartOrder.
        List pairs = params.length <= 0 ? null : params[0];

        result = DataRepository.getInstance(activity).createCartOrder(pairs);
        return result.status;
    }

    protected void onSubmitResult(String status)
    {
        // An "ok" status without an order falls to the last branch and is shown as an error by its
        // code.
        if (status.equals("ok") && result.order != null)
        {
            Intent intent = new Intent(activity, CartConfirmActivity.class);
            // The confirm screen gets the created order and, from the settle screen, its cart data
            // and attribute map.
            intent.putExtra("com.pelsator.www.intent.extra.ORDER", result.order);
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_DATA", CartSettleActivity.getCartData(activity));
            intent.putExtra("com.pelsator.www.intent.extra.TYPE", CartSettleActivity.getAttrMap(activity));
            activity.startActivity(intent);
        }
        else if (status.equals("server.netover"))
        {
            CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        // Runs on every outcome, so the loading indicator never stays up after a reply.
        activity.dismissLoading();
    }

    @Override
	protected Object doInBackground(Object aobj[])
    {
        // Copies the Object[] into a List[] so submitOrder's varargs get the right type; an
        // element that is not a List throws ArrayStoreException here.
        return submitOrder(java.util.Arrays.copyOf(aobj, aobj.length, List[].class));
    }

    @Override
	protected void onPostExecute(Object obj)
    {
        onSubmitResult((String)obj);
    }
}
