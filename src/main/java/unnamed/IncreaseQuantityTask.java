/*
 * Adds one unit to a cart line through the repository's addCart call. On success it increments the
 * quantity of the item at the stored position locally instead of reloading the cart. The response
 * is kept in a field so that a failed call can still show a message for its error code.
 * "server.netover" gets its own string resource instead.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.cart.CartListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class IncreaseQuantityTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private ResultResponse response;
    final CartListActivity activity;
    private Context context;
    private int position;
    public IncreaseQuantityTask(CartListActivity activity, Context context, int position) {
      super();
      this.activity = activity;
      this.context = context;
      this.position = position;
    }
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
      List<NameValuePair> data = null;
      if(params.length > 0) {
        data = params[0];
      }
      response = DataRepository.getInstance(this.context).addCart(data);
      
      return response.status;
    }
    @Override
    protected void onPostExecute(String status) {
      activity.hideLoading();
      if(status.equals("ok")) {
        // The local quantity changes by exactly one, matching the single add request; the adapter
        // then gets the same cart object and is told to redraw.
        CartListActivity.getCartData(activity)
          .items.get(position).quantity++;
        CartListActivity.getAdapter(activity).setCartData(
            CartListActivity.getCartData(activity));
        CartListActivity.getAdapter(activity).notifyDataSetChanged();
      } else if(status.equals("server.netover")) {
        CommonUtils.showToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
      } else {
        ErrorMessages messages = new ErrorMessages();
        CommonUtils.showToast(this.context,
          messages.getMessage(response.errorCode),
          Toast.LENGTH_SHORT);
      }
    }
  }
