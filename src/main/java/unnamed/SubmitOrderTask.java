/*
 * Submits the cart order through the repository and, on "ok", starts the next payment step for the
 * selected method's code. Gateway-based codes go to PayAsyncTask with the order id, and "icbc"
 * does so without the linker "raw" parameter. "self" and "cod" go to PayStatusTask, and
 * "kuaibillmobile" goes to PayOrderTask with the pay button. "yeepay" goes to YeePayOrderTask,
 * with the payment type sent as site. On success the loading indicator stays up for the next task
 * to hide; it is hidden here only on failure.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.cart.CartConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Mobile
 * Async task, it will grab params from client request, and submmit order to server
 * if server return status code is ok, then start pay
 */
public class SubmitOrderTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private EmptyResponse3 response;
    final CartConfirmActivity activity;
    public SubmitOrderTask(CartConfirmActivity activity) {
      this.activity = activity;
    }
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
      List<NameValuePair> data = null;
      if(params.length > 0) {
        data = params[0];
      }
      response = DataRepository.getInstance(CartConfirmActivity.getContext(activity)).putCartOrder(data);
      return response.status;
    }
    @Override
    protected void onPostExecute(String status) {
      if(status.equals("ok")) {
        if( CartConfirmActivity.getPaymentMethod(activity) != null &&
                "alipaymobile".equals(CartConfirmActivity.getPaymentMethod(activity).code) || 
             "unionpaymobile".equals(CartConfirmActivity.getPaymentMethod(activity).code) ||
             "lianlianpay".equals(CartConfirmActivity.getPaymentMethod(activity).code) ||
             "allinpay".equals(CartConfirmActivity.getPaymentMethod(activity).code) ||
             "tenpaywap".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          List<NameValuePair> data = new ArrayList<NameValuePair>();
          data.add(new BasicNameValuePair("order", activity.order.orderId));
          // linker "raw" is sent only for these five codes; the icbc branch below leaves it out.
          data.add(new BasicNameValuePair("linker", "raw"));
          new PayAsyncTask(activity).execute(data);
        } else if(CartConfirmActivity.getPaymentMethod(activity) != null &&
                  "self".equals(CartConfirmActivity.getPaymentMethod(activity).code) ||
            "cod".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          new PayStatusTask(activity).execute();
        } else if("kuaibillmobile".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          List<NameValuePair> data = new ArrayList<NameValuePair>();
          data.add(new BasicNameValuePair("order", activity.order.orderId));
          // The single parameter list is wrapped in a raw List array to match the task's varargs
          // execute.
          new PayOrderTask(activity, activity.payButton, activity.order.orderId).execute(new List[]{data});
        } else if("yeepay".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          List<NameValuePair> data = new ArrayList<NameValuePair>();
          data.add(new BasicNameValuePair("order", activity.order.orderId));
          data.add(new BasicNameValuePair("site", CartConfirmActivity.getPaymentType(activity)));
          // Any payment type other than "mobile_debit", including "mobile_credit" from the type
          // dialog, selects the second title.
          String title = CartConfirmActivity.getPaymentType(activity).equals("mobile_debit") ? "易宝储蓄卡支付" : "易宝信用卡支付";
          new YeePayOrderTask(activity, title).execute(new List[]{data});
        } else if("icbc".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          List<NameValuePair> data = new ArrayList<NameValuePair>();
          data.add(new BasicNameValuePair("order", activity.order.orderId));
          new PayAsyncTask(activity).execute(data);
        }
      } else {
        ErrorMessages messages = new ErrorMessages();
        CommonUtils.showToast(CartConfirmActivity.getContext(activity),
            messages.getMessage(response.errorCode),
            Toast.LENGTH_SHORT);
        // Only the failure path hides loading, because on success the follow-up task still needs
        // it.
        activity.hideLoading();
      }
    }
  }
