/*
 * Loads one order's details in the background and shows them on OrderDetailActivity. onPreExecute
 * shows the loading dialog, and doInBackground narrows params and queries the repository into the
 * response field. handleResult runs on the UI thread and either stores and binds the order or
 * shows an error toast. Each of its three branches cancels the dialog. For a qualifying order it
 * starts a DeliveryInfoTask, which fills the delivery section on its own when it completes.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.order.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDetailTask extends AsyncTask {
	final OrderDetailActivity activity;
	
	public OrderDetailTask(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	private OrderDetailResponse response;
	
	protected String requestOrderDetail(List<NameValuePair> ...params) {
		List<NameValuePair> pairs = null;
		if (params.length > 0) {
			pairs = params[0];
    	}
		
		response = DataRepository.getInstance(activity).fetchOrderDetail(pairs);
		return response.status;
	}
	protected void handleResult(String result) {
		if (result.equals("ok")) {
			// The order must be stored first, because bindOrder, the check below and bindActions
			// all read it back through getOrder.
			OrderDetailActivity.setOrder(activity, response.order);
			
			OrderDetailActivity.bindOrder(activity);
			
			// Only a product code of "stuff" with an address id other than "0" fetches a delivery
			// address, which is sent as the "id" parameter.
			if (OrderDetailActivity.getOrder(activity).product.code.equals("stuff") && !OrderDetailActivity.getOrder(activity).addressId.equals("0")) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("id", OrderDetailActivity.getOrder(activity).addressId));
				
			    
			    // The activity serves as both the owner and the Context of the delivery task.
			    new DeliveryInfoTask(activity, activity).execute(new List[]{pairs});
			}
			
			activity.findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
			
			OrderDetailActivity.bindActions(activity);
			
			OrderDetailActivity.getLoadingDialog(activity).cancel();
		} else if (result.equals("server.netover")) {
			CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
			OrderDetailActivity.getLoadingDialog(activity).cancel();
		} else {
			// Any other status maps response.errorCode to a toast message.
			ErrorMessages errorMessages = new ErrorMessages();
			CommonUtils.showToast(activity, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			OrderDetailActivity.getLoadingDialog(activity).cancel();
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return requestOrderDetail(java.util.Arrays.copyOf(params, params.length, List[].class));
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	@Override
	protected void onPreExecute() {
	    OrderDetailActivity.getLoadingDialog(activity).show();
	}
}
