/*
 * Sends a cart change request off the main thread, then updates the cart list screen to match the
 * server's answer. doInBackground passes the caller's parameter list to the repository's
 * deleteCart call. It keeps the whole response in a field, so onPostExecute can read its error
 * code even though only the status string is returned. On "ok", the action string given at
 * construction decides whether the item at the stored position loses one unit or is dropped. The
 * adapter is then handed the cart data and redrawn.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.cart.CartListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class ChangeQuantityTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private ResultResponse response;
    final CartListActivity activity;
    private Context context;
    private int position;
    private String action;
    public ChangeQuantityTask(CartListActivity activity, Context context, int position, String action) {
      super();
      this.activity = activity;
      this.context = context;
      this.position = position;
      this.action = action;
    }
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
      List<NameValuePair> data = null;
      // Only the first parameter list is used; with no arguments, data stays null and is passed on
      // as is.
      if(params.length > 0) {
        data = params[0];
      }
      response = DataRepository.getInstance(this.context).deleteCart(data);
      return response.status;
    }
    @Override
    protected void onPostExecute(String status) {
      // Loading is hidden before any branch, so it ends on success and on both error paths.
      activity.hideLoading();
      if(status.equals("ok")) {
        // "1" decreases the quantity, anything else removes the item
        if(this.action.equals("1")) {
          CartListActivity.getCartData(activity)
            .items.get(position).quantity--;
        } else {
          // Removing an item shifts later items down one index, so the stored position only
          // matches the list as it stood when the task was built.
          CartListActivity.getCartData(activity).items.remove(position);
        }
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
