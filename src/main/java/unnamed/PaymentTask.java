/*
 * Fetches a payment link for the order in the background and passes it to the SDK or web screen
 * that matches the activity's payment type. Alipay runs its pay call on a new thread and posts the
 * returned string to the activity's result handler with what set to 0. UnionPay and Allinpay are
 * started with "01", and LianLian Pay gets the server handler. ICBC and tenpaywap open web dialog
 * activities that receive the link as an extra. Errors show the mapped message, and the progress
 * dialog is cancelled either way.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.pelsator.www.ConfirmOrderActivity;
import com.pelsator.www.payment.ICBCWebDialog;
import com.pelsator.www.payment.YeePayWebDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class PaymentTask extends AsyncTask<List<NameValuePair>, Void, String>{
	final ConfirmOrderActivity activity;
	LinkerResponse result;
	PaymentTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> param = null;
		if(params.length > 0) param = params[0];
		result = DataRepository.getInstance(activity).fetchPaymentGateway(param);
		return result.status;
	}
	protected void onPostExecute(String status) {
		if(status.equals("ok")) {
			if("alipaymobile".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				// The pay call runs on its own thread to stay off the main thread; its outcome
				// reaches the activity only through the handler message.
				new Thread(){
		            public void run() {
		    			PayTask alipay = new PayTask(activity);
		    			
		    			// The local result shadows the task field, so the link is read through
		    			// PaymentTask.this.result.
		    			String result = alipay.pay(PaymentTask.this.result.linker);
		    			
		    			Message msg = new Message();
						msg.what = 0;
						msg.obj = result;
						ConfirmOrderActivity.getResultHandler(activity).sendMessage(msg);
		            }
		        }.start();
			} else if("unionpaymobile".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
						result.linker, "01");
			} else if("lianlianpay".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				new LianlianPay().pay(result.linker, ConfirmOrderActivity.getServerHandler(activity), 1,
						activity, false);
			} else if("icbc".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				Intent intent = new Intent(activity, ICBCWebDialog.class);
				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", result.linker);
				// The dialog's outcome comes back to the activity's onActivityResult with request
				// code 0.
				activity.startActivityForResult(intent, 0);
			} else if("allinpay".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				APPayAssistEx.startPay(activity, result.linker, "01");
			} else if("tenpaywap".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				// tenpaywap reuses the YeePay web dialog class and sets its own title extra.
				Intent intent = new Intent(activity, YeePayWebDialog.class);
				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", result.linker);
				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", "财付通支付");
				activity.startActivityForResult(intent, 0);
			}
		} else {
    		ErrorMessages emsg = new ErrorMessages();
    		CommonUtils.showToast(activity, emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
		// Cancelled right after launching, so for Alipay the dialog closes while the pay thread
		// may still be running.
		activity.progressDialog.cancel();
	}
}
