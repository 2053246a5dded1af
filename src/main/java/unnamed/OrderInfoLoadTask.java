/*
 * Loads the payment options for the order on the confirm-order screen. onPreExecute shows the
 * progress dialog with a loading message. doInBackground posts the product id, the order id and a
 * fixed "listall" value. onPostExecute stores the payment info, takes the "self" entry's name as
 * the self-payment id and removes that entry, recomputes the payable amount, then either builds
 * the payment item views or disables the pay button, and shows the order summary. On failure it
 * shows the mapped error message; the dialog is cancelled in both cases.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderInfoLoadTask extends AsyncTask<Void, Void, String> {
	final ConfirmOrderActivity activity;
	private PaymentListResponse result;

	public OrderInfoLoadTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("listall", "5"));
		// The activity's deal and order must be set before execute, since both ids are read here
		// on the background thread.
		pairs.add(new BasicNameValuePair("product_id", ConfirmOrderActivity.getDeal(activity).id));
		pairs.add(new BasicNameValuePair("order", activity.order.orderId));
		result = DataRepository.getInstance(ConfirmOrderActivity.getContext(activity)).fetchPaymentList(pairs);
		return result.status;
	}

	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok") && result.paymentInfo != null) {
			ConfirmOrderActivity.setPaymentInfo(activity, result.paymentInfo);
			
			// keep the name of the "self" entry, then drop that entry from the list
			int selfPaymentIndex = ConfirmOrderActivity.getPaymentInfo(activity).payments.
					indexOf(new CityItem("self"));
			if (selfPaymentIndex != -1) {
				ConfirmOrderActivity.setSelfPaymentId(activity,                       
						ConfirmOrderActivity.getPaymentInfo(activity).payments.get(selfPaymentIndex).name);
			}
			// remove drops only the first matching entry and leaves the list unchanged when none
			// matches.
			ConfirmOrderActivity.getPaymentInfo(activity).payments.remove(new CityItem("self"));
			ConfirmOrderActivity.refreshPayableAmount(activity);
			// For example, [self, x] saves the self id, leaves [x] and adds its view; [self] alone
			// leaves an empty list and disables the pay button.
			if (ConfirmOrderActivity.getPaymentInfo(activity).payments.size() > 0) {
				ConfirmOrderActivity.addPaymentItemViewsFrom(activity);
			} else {
				activity.payButton.setEnabled(false);
			}
			ConfirmOrderActivity.showOrderSummaryFrom(activity);
		} else {
			ErrorMessages emsg = new ErrorMessages();
			CommonUtils.showToast(activity,
					emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
			activity.progressDialog.cancel();
		}
		activity.progressDialog.cancel();
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.setMessage("正在获取订单信息,请稍后...");
		activity.progressDialog.show();
	}

}
