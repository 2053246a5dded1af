package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.order.ConfirmRechargeOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Submits a recharge order. When it succeeds and Alipay is chosen, it chains into RechargePayTask.
 */
public class RechargeSubmitTask extends AsyncTask {
	final ConfirmRechargeOrderActivity activity;
	public RechargeSubmitTask(ConfirmRechargeOrderActivity activity) {
		this.activity = activity;
	}
	
	private EmptyResponse3 response;
	
	protected String submitRecharge(List<NameValuePair> ...params) {
		List<NameValuePair> pp = null;
		if (params.length > 0) {
			pp = params[0];
    	}
		
		response = ApiClient.getInstance(ConfirmRechargeOrderActivity.getActivityContext(activity)).fetchSavedOrders(pp);
		
		return response.status;
	}

	protected void handleResult(String result) {
		if (result.equals("ok")) {
			// When the order is submitted but another payment code is chosen, the loading dialog
			// stays up; only RechargePayTask or the error branch dismisses it.
			if (ConfirmRechargeOrderActivity.getPaymentCode(activity) != null && "alipaymobile".equals(ConfirmRechargeOrderActivity.getPaymentCode(activity))) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		    	pairs.add(new BasicNameValuePair("order", ConfirmRechargeOrderActivity.getOrder(activity).orderNo));
		    	// "linker"=raw asks for the payment string that RechargePayTask hands to Alipay.
		    	pairs.add(new BasicNameValuePair("linker", "raw"));
				new RechargePayTask(activity).execute(new List[]{pairs}); 
			}
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(ConfirmRechargeOrderActivity.getActivityContext(activity), errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			activity.dismissLoading();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitRecharge((List[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
