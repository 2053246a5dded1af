/*
 * Requests a payment gateway string for a recharge order and, for Alipay, passes it to the Alipay
 * SDK's pay call. requestPayInfo stores the repository response in a field. handleResult, on the
 * UI thread, starts a worker thread for the pay call and posts the SDK's result string to the
 * activity's handler as message what 0. Each outcome dismisses the loading view.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelsator.www.function.order.ConfirmRechargeOrderActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class RechargePayTask extends AsyncTask {
	final ConfirmRechargeOrderActivity activity;
	
	RechargePayTask(ConfirmRechargeOrderActivity activity) {
		this.activity = activity;
	}
	
	LinkerResponse response;
	
	protected String requestPayInfo(List<NameValuePair> ...params) {
		List<NameValuePair> pairs = null;
		if (params.length > 0) {
			pairs = params[0];
		}
		
		response = DataRepository.getInstance(ConfirmRechargeOrderActivity.getActivityContext(activity)).fetchPaymentGateway(pairs);
		return response.status;
	}
	protected void handleResult(String status) {
		if (status.equals("ok")) {
			// An "ok" status with any other payment code does nothing beyond dismissing the
			// loading view.
			if ("alipaymobile".equals(ConfirmRechargeOrderActivity.getPaymentCode(activity))) {
				// The pay call runs off the UI thread, and its result reaches the activity only
				// through the handler. As a result, dismissLoading below runs before the payment
				// finishes.
				new Thread() {
	                @Override
	                public void run() {                       
	                    PayTask alipay = new PayTask(activity);
	                    String result = alipay.pay(response.linker);
	                    
	                    Message msg = new Message();
	                    msg.what = 0;
	                    msg.obj = result;
	                    ConfirmRechargeOrderActivity.getHandler(activity).sendMessage(msg);
	                }
	            }.start();
			}
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(ConfirmRechargeOrderActivity.getActivityContext(activity), errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
		
		activity.dismissLoading();
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return requestPayInfo((List<NameValuePair>[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
