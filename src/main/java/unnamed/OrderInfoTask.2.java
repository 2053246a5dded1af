package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.order.ConfirmRechargeOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the payment methods for the current order and shows them, or shows a tip when there are
 * none.
 */
public class OrderInfoTask extends AsyncTask {
	final ConfirmRechargeOrderActivity activity;
	public OrderInfoTask(ConfirmRechargeOrderActivity activity) {
		this.activity = activity;
	}
	
	private ItemListResponse response;
	
	protected String requestOrderInfo(Void ...params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The "listall" value of 4 and the order number are the request parameters for this call.
		pairs.add(new BasicNameValuePair("listall", "4"));
		pairs.add(new BasicNameValuePair("order", ConfirmRechargeOrderActivity.getOrder(activity).orderNo));
    	
    	response = ApiClient.getInstance(ConfirmRechargeOrderActivity.getActivityContext(activity)).fetchNotices(pairs);

		return response.status;
	}
	
	protected void handleResult(String result) {
		// A null itemPage is treated like a failure. In that case, errorCode is whatever the
		// response carries.
		if (result.equals("ok") && response.itemPage != null) {
			
			ConfirmRechargeOrderActivity.setPaymentList(activity, response.itemPage);
			
			if (ConfirmRechargeOrderActivity.getPaymentList(activity).items.size() > 0) {
				ConfirmRechargeOrderActivity.refreshPaymentItems(activity);
			} else {

				// An empty list of payment methods reveals the tips view instead of refreshing the
				// items.
				activity.findViewById(R.id.tips).setVisibility(View.VISIBLE);
			}
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(ConfirmRechargeOrderActivity.getActivityContext(activity), errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
		
		activity.dismissLoading();
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return requestOrderInfo((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
	@Override
	protected void onPreExecute() {
		ConfirmRechargeOrderActivity.showLoading(activity, "\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f");
	}
}
