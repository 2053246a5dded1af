/*
 * Asks the repository for a payment gateway link for the current order. On the main thread, it
 * hands that link to the client matching the selected payment method's code. A PayTask run on a
 * new thread posts its result to the screen's pay handler. Two codes go to SDK entry points, one
 * to a helper bound to the submit handler, and two to web dialog activities started for a result
 * with the link as an extra. Other codes do nothing beyond hiding the loading indicator, which
 * happens on every outcome.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.pelsator.www.function.cart.CartConfirmActivity;
import com.pelsator.www.payment.ICBCWebDialog;
import com.pelsator.www.payment.YeePayWebDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class PayAsyncTask extends AsyncTask<List<NameValuePair>, Void, String> {
    LinkerResponse result;
    final CartConfirmActivity activity;
    PayAsyncTask(CartConfirmActivity activity) {
      this.activity = activity;
    }
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
      List<NameValuePair> data = null;
      if(params.length > 0) {
        data = params[0];
      }
      result = DataRepository.getInstance(CartConfirmActivity.getContext(activity)).fetchPaymentGateway(data);

      return result.status;
    }
    @Override
    protected void onPostExecute(String status) {
      if(status.equals("ok")) {
        if("alipaymobile".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          new Thread() {
            public void run() {
              // PayTask.pay blocks until the payment client returns, which is why it runs on its
              // own thread and not in onPostExecute on the main thread.
              String payResult = new PayTask(activity)//实例化支付宝客户端
                .pay(result.linker);//调用其中的方法传入签名所获得的数据串result.linker

              // what 0 tags this message as the pay result; the handler receives the returned
              // string on its own looper thread.
              Message message = new Message();
              message.what = 0;
              message.obj  = payResult;
              CartConfirmActivity.getPayHandler(activity)
                .sendMessage(message);
            }
          }.start();
        } else if("unionpaymobile".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          // Launches the SDK payment screen from this activity, with the gateway link as the
          // payment data.
          UPPayAssistEx.startPayByJAR(activity,
                  PayActivity.class, null, null, result.linker, "01");
        } else if("lianlianpay".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          LianlianPay lianlianpay=new LianlianPay();
          lianlianpay.pay(result.linker, CartConfirmActivity.getSubmitHandler(activity), 1, activity, false);
        } else if("icbc".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          Intent i2 = new Intent(CartConfirmActivity.getContext(activity),
              ICBCWebDialog.class);
          i2.putExtra("com.pelsator.www.intent.extra.EXTRA_URL",
            result.linker);
          // Both web dialogs use request code 0, so the screen's result callback gets the same
          // code for either.
          activity.startActivityForResult(i2, 0);
        } else if("allinpay".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          APPayAssistEx.startPay(activity, result.linker, "01");
        } else if("tenpaywap".equals(CartConfirmActivity.getPaymentMethod(activity).code)) {
          Intent i2 = new Intent(CartConfirmActivity.getContext(activity),
              YeePayWebDialog.class);
          i2.putExtra("com.pelsator.www.intent.extra.EXTRA_URL",
            result.linker);
          i2.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE",
            "财付通支付");
          activity.startActivityForResult(i2, 0);
        }
      } else {
        ErrorMessages messages = new ErrorMessages();
        CommonUtils.showToast(CartConfirmActivity.getContext(activity),
          messages.getMessage(result.errorCode),
          Toast.LENGTH_SHORT);
      }
      // Hidden for every status and every code, even while a launched payment client may still be
      // open.
      activity.hideLoading();
    }
  }
