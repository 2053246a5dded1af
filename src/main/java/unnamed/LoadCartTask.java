/*
 * Fetches a page of cart items in the background and merges it into the cart list screen's data.
 * If items are already loaded and the screen is not flagged as fetching, the existing items are
 * kept ahead of the new page; otherwise the fetched cart replaces them. The cart total then
 * enables or disables the submit button, and the adapter redraws. reloadList runs after every
 * finished call whatever the status, while a cancelled task calls refreshList instead.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.cart.CartListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoadCartTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private GoodsResponse response;
    final CartListActivity activity;
    public LoadCartTask(CartListActivity activity) {
      this.activity = activity;
    }
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
      List<NameValuePair> data = null;
      if(params.length > 0) {
        data = params[0];
      }
      response = DataRepository.getInstance(CartListActivity.getContext(activity)).fetchCartList(data);
      
      return response.status;
    }
    @Override
    protected void onCancelled() {
      CartListActivity.refreshList(activity);
    }
    @Override
    protected void onPostExecute(String status) {
      if(status.equals("ok")) {
        CartData cartData;
        if(CartListActivity.getCartData(activity) != null &&
            CartListActivity.getCartData(activity).items.size() >= 1 &&
            !CartListActivity.isFetching(activity)) {
          // keep the already loaded items in front of the new page
          cartData = response.goods;
          // Example: 10 loaded items plus a fetched page of 5 gives 15, with the old 10 first; the
          // new response object, carrying its own total, becomes the cart data.
          cartData.items.addAll(0, CartListActivity.getCartData(activity).items);
          CartListActivity.setCartData(activity, cartData);
        } else {
          CartListActivity.setCartData(activity, response.goods);
        }
        // A total of zero or less disables submit, so an empty cart cannot move on to ordering.
        if(CartListActivity.getCartData(activity).total > 0) {
          CartListActivity.getSubmitButton(activity).setEnabled(true);
        } else {
          CartListActivity.getSubmitButton(activity).setEnabled(false);
        }
        CartListActivity.getAdapter(activity).setCartData(
            CartListActivity.getCartData(activity));
        CartListActivity.getAdapter(activity).notifyDataSetChanged();
      } else if(status.equals("server.netover")) {
        CommonUtils.showToast(CartListActivity.getContext(activity), R.string.error_netover, Toast.LENGTH_SHORT);
      } else {
        ErrorMessages messages = new ErrorMessages();
        CommonUtils.showToast(CartListActivity.getContext(activity),
          messages.getMessage(response.errorCode),
          Toast.LENGTH_SHORT);
      }
      // Runs on success and on both failure branches, so the list is reloaded even after an error
      // toast.
      CartListActivity.reloadList(activity);
    }
  }
