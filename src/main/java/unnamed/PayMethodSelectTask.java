/*
 * Saves the order with the given parameters, then dispatches payment by the activity's payment
 * type. Five gateway types go to PaymentTask with the order id and "linker" set to "raw", while
 * "icbc" goes to PaymentTask with the order id only. "self" and "cod" go to OrderPayTask,
 * "kuaibillmobile" goes to PayOrderTask, and "yeepay" goes to YeePayOrderTask with the order id,
 * the chosen method as "site" and a title. A type matching none of these starts nothing. A non-ok
 * status shows the error and cancels the dialog.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayMethodSelectTask extends AsyncTask<List<NameValuePair>, Void, String>{
	final ConfirmOrderActivity activity;
	private EmptyResponse3 result;
	public PayMethodSelectTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> param = null;
		if(params.length > 0) param = params[0];
		result = DataRepository.getInstance(activity).putOrder(param);
        return result.status;
	}
	protected void onPostExecute(String status) {
        if(status.equals("ok")) {
        	// 调用支付程序进行支付
			if(ConfirmOrderActivity.getPaymentType(activity) != null && "alipaymobile".equals(ConfirmOrderActivity.getPaymentType(activity))||
					"unionpaymobile".equals(ConfirmOrderActivity.getPaymentType(activity)) ||
					"lianlianpay".equals(ConfirmOrderActivity.getPaymentType(activity))||
					"allinpay".equals(ConfirmOrderActivity.getPaymentType(activity))||
					"tenpaywap".equals(ConfirmOrderActivity.getPaymentType(activity)) ) {
				// Each branch builds its own parameter list because the gateways expect different
				// keys.
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order",activity.order.orderId));
				pairs.add(new BasicNameValuePair("linker","raw"));
				new PaymentTask(activity).execute(pairs);
			}
			else if(ConfirmOrderActivity.getPaymentType(activity) != null && "self".equals(ConfirmOrderActivity.getPaymentType(activity))||
					"cod".equals(ConfirmOrderActivity.getPaymentType(activity)) ) {
				new OrderPayTask(activity).execute();
			} else if("kuaibillmobile".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order",activity.order.orderId));
				// The pay button and order id are passed along with the parameters.
				new PayOrderTask(activity, activity.payButton, activity.order.orderId).execute(pairs);
			} else if("yeepay".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order",activity.order.orderId));
				pairs.add(new BasicNameValuePair("site",ConfirmOrderActivity.getPaymentMethod(activity)));
				String title = "";
				// PaymentTypeClickListener sets this to "mobile_debit" or "mobile_credit"; any
				// value other than "mobile_debit" gets the credit card title.
				if(ConfirmOrderActivity.getPaymentMethod(activity).equals("mobile_debit")) {
					title = "易宝储蓄卡支付";
				} else {
					title = "易宝信用卡支付";
				}
				new YeePayOrderTask(activity, title).execute(pairs);
			} else if("icbc".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order",activity.order.orderId));
				// ICBC differs from the gateway group above only by leaving out the "linker"
				// parameter.
				new PaymentTask(activity).execute(pairs);
			}
        } else {
        	ErrorMessages emsg = new ErrorMessages();
    		CommonUtils.showToast(activity, emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
    		activity.progressDialog.cancel();
        }
	}
}
