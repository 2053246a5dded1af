package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.function.cart.CartConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the payment options for the order, keyed by the first cart item's product id and the order
 * id.
 */
public class OrderInfoTask extends AsyncTask<Void, Void, String> {
    private ItemListResponse response;
    final CartConfirmActivity activity;
    public OrderInfoTask(CartConfirmActivity activity) {
      this.activity = activity;
    }
    @Override
    protected String doInBackground(Void... params) {
      List<NameValuePair> data = new ArrayList<NameValuePair>();
      data.add(new BasicNameValuePair("listall", "5"));
      // Needs at least one cart item; an empty cart throws here.
      data.add(new BasicNameValuePair("product_id",
        CartConfirmActivity.getCartData(activity)
          .items.get(0).productId));
      data.add(new BasicNameValuePair("order",
        activity.order.orderId));
      response = ApiClient.getInstance(CartConfirmActivity.getContext(activity)).fetchNotices(data);
      return response.status;
    }
    @Override
    protected void onPostExecute(String status) {
      // A null itemPage is treated as failure even when status is "ok".
      if(status.equals("ok") && response.itemPage != null) {
          CartConfirmActivity.setPaymentOption(activity, response.itemPage);
          CartConfirmActivity.refreshBalance(activity);
          // With no payment options the pay button is disabled and a notice shown instead of the
          // list.
          if(CartConfirmActivity.getPaymentOption(activity).options.size() > 0) {
            CartConfirmActivity.refreshPaymentList(activity);
          } else {
            activity.payButton.setEnabled(false);
            CartConfirmActivity.getNoRemainingSumView(activity).setVisibility(View.VISIBLE);
            CartConfirmActivity.getNoRemainingSumView(activity).setText("暂无支付方式,如有疑问请联系官方客服");
          }
      } else {
        ErrorMessages messages = new ErrorMessages();
        CommonUtils.showToast(CartConfirmActivity.getContext(activity),
          messages.getMessage(response.errorCode),
          Toast.LENGTH_SHORT);
      }
      // The loading view is always hidden, whatever the outcome.
      activity.hideLoading();
    }
    @Override
    protected void onPreExecute() {
      CartConfirmActivity.showLoading(activity, "正在获取订单信息,请稍后...");
    }
  }
