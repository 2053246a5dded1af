/*
 * Loads a shipping address in the background and shows it on the order detail screen.
 * doInBackground narrows the untyped params to a List array, and requestAddress sends the first
 * list to the data repository and keeps the whole response in a field. onPostExecute passes the
 * status to handleResult, which reads that same field on the UI thread to fill the delivery views.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.pelsator.www.R;
import com.pelsator.www.function.order.OrderDetailActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class DeliveryInfoTask extends AsyncTask {
	final OrderDetailActivity activity;
	private Context context;
	
	public DeliveryInfoTask(OrderDetailActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	private ConsigneeResponse response;
	
	protected String requestAddress(List<NameValuePair>... params) {
		List<NameValuePair> pairs = null;
		if (params.length > 0) {
			pairs = params[0];
    	}
		
		response = DataRepository.getInstance(context).fetchAddressInfo(pairs);
		return response.status;
	}
	protected void handleResult(String status) {
		// Any status other than "ok" leaves the delivery container untouched.
		if (status.equals("ok")) {
			activity.findViewById(R.id.delivery_container).setVisibility(View.VISIBLE);
			// The name and the masked phone are joined by two spaces, and the address and zip by a
			// comma.
			OrderDetailActivity.getDeliveryContactView(activity).setText(response.consignee.name + "  " + CommonUtils.maskMiddle(response.consignee.phone));
			OrderDetailActivity.getDeliveryAddressView(activity).setText(response.consignee.address + "," + response.consignee.zip);
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return requestAddress(java.util.Arrays.copyOf(params, params.length, List[].class));
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
