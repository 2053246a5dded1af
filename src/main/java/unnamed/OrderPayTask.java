/*
 * Completes a payment that needs no external gateway. For "cod" it posts the order id to the
 * pay-on-delivery call, and for any other type it pays by wallet with the order id. The payment
 * counts as done only when the status is "ok" and the trade status is "TRADE_FINISHED" or
 * "WAIT_SELLER_SEND_GOODS". It then opens the pay result screen and finishes the activity;
 * otherwise it shows the mapped error message. The progress dialog is cancelled on both paths.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.ConfirmOrderActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderPayTask extends AsyncTask<Void, Void, String>{
	final ConfirmOrderActivity activity;
	private StatusResponse result;
	/**
	 * Package-private; PayMethodSelectTask starts it for the "self" and "cod" types.
	 */
	OrderPayTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	protected String doInBackground(Void... params) {
		if("cod".equals(ConfirmOrderActivity.getPaymentType(activity))
				) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("order",activity.order.orderId));
			result = DataRepository.getInstance(activity).payOnDelivery(pairs);
			return result.status;
		} else {
			result = DataRepository.getInstance(activity).payByWallet(activity.order.orderId);
			return result.status;
		}
		
	}
	@Override
	protected void onPostExecute(String status) {
		if(status.equals("ok")&& (result.info.status.equals("TRADE_FINISHED")
						|| result.info.status.equals("WAIT_SELLER_SEND_GOODS"))) {
			// Cash on delivery opens the result screen with 8 and changes no balance; wallet
			// payments pass 0.
			if("cod".equals(ConfirmOrderActivity.getPaymentType(activity))) {
				
				CommonUtils.openPayResult(activity, activity.order, ConfirmOrderActivity.getDeal(activity), 
						8, null);
			} else {
				//更新一下本地余额
				CacheHolder.get(activity).balance = ""
						+ (new BigDecimal(CacheHolder.get(activity).balance)).subtract
						((new BigDecimal(activity.order.totalPrice)).add
								(new BigDecimal(ConfirmOrderActivity.getFreight(activity)))).doubleValue();
				// Before this save, the cached balance was reduced with BigDecimal by total price
				// plus freight, e.g. "100.00" minus (30.5 + 5) gives 64.5, stored back as the
				// string "64.5" through doubleValue.
				DataRepository.getInstance(activity).saveUser(CacheHolder.get(activity));
				CommonUtils.openPayResult(activity, activity.order, ConfirmOrderActivity.getDeal(activity), 
						0, null);
			}
			activity.finish();
			activity.progressDialog.cancel();
		} else {
			ErrorMessages emsg = new ErrorMessages();
    		CommonUtils.showToast(activity, emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
    		activity.progressDialog.cancel();
		}
	}

	
}
