/*
 * Completes payment for methods that need no outside client. "cod" orders call payOnDelivery with
 * the order id; every other method calls payByWallet. The payment counts as done only when status
 * is "ok" and the trade state is "TRADE_FINISHED" or "WAIT_SELLER_SEND_GOODS". In that case the
 * result screen is shown and the activity finishes. Wallet payments first reduce the cached
 * balance by order total plus freight and save the user record.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.cart.CartConfirmActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Mobile Pay status task, it will check order and pay status before finish
 */
public class PayStatusTask extends AsyncTask<Void, Void, String> {
    private StatusResponse response;
    final CartConfirmActivity activity;
    PayStatusTask(CartConfirmActivity activity) {
      this.activity = activity;
    }
    @Override
    protected String doInBackground(Void... params) {
      String status;
      if("cod".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("order", activity.order.orderId));
        response = DataRepository.getInstance(CartConfirmActivity.getContext(activity)).payOnDelivery(data);
        status = response.status;
      } else {
        response = DataRepository.getInstance(CartConfirmActivity.getContext(activity)).
          payByWallet(activity.order.orderId);
        status = response.status;
      }

      return status;
    }
    @Override
    protected void onPostExecute(String status) {
      if(status.equals("ok") && (response.info.status.equals("TRADE_FINISHED") || 
          response.info.status.equals("WAIT_SELLER_SEND_GOODS"))) {
          if("cod".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
            // Cash on delivery passes 8 to showPayResult, while the wallet path below passes 0.
            CartConfirmActivity.showPayResult(activity, 
              CartConfirmActivity.getContext(activity), 
                8, null);
          } else {
            //update balance
            BigDecimal balance = new BigDecimal(CacheHolder.get(CartConfirmActivity.getContext(activity)).balance);

            BigDecimal payAmount = new BigDecimal(activity.order.totalPrice).
              add(new BigDecimal(CartConfirmActivity.getFreight(activity)));
            // Example: balance "100.00", total "30" and freight "5" give 100.00 - 35 = 65.00,
            // stored back as "65.0" through doubleValue.
            balance = balance.subtract(payAmount);

            CacheHolder.get(CartConfirmActivity.getContext(activity)).balance = "" + balance.doubleValue();
            // The changed cached user is saved through the repository, so the reduced balance
            // persists beyond the cache.
            DataRepository.getInstance(
                CartConfirmActivity.getContext(activity)).saveUser(
                CacheHolder.get(CartConfirmActivity.getContext(activity)));
            CartConfirmActivity.showPayResult(activity, 
              CartConfirmActivity.getContext(activity), 
                0, null);
          }
          // Finishes only on success; on failure the screen stays open behind the error toast.
          activity.finish();
      } else {
        ErrorMessages messages = new ErrorMessages();
        CommonUtils.showToast(CartConfirmActivity.getContext(activity),
          messages.getMessage(response.errorCode),
          Toast.LENGTH_SHORT);
      }
      activity.hideLoading();
    }
  }
