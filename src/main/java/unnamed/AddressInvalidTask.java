/*
 * Sends an order update built from the given parameters through the shared data repository on a
 * background thread. If the returned status is anything but "ok", it clears the chosen consignee,
 * resets the consignee label to its "not chosen" text and shows the server's error message
 * together with a fixed hint. The activity's progress dialog is cancelled in both cases.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.ConfirmOrderActivity;
import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class AddressInvalidTask extends AsyncTask<List<NameValuePair>, Void, String>{
	final ConfirmOrderActivity activity;
	private EmptyResponse3 result;
	public AddressInvalidTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> param = null;
		// Only the first parameter list is used; when execute gets no arguments, putOrder receives
		// null.
		if(params.length > 0) param = params[0];
		// Kept in a field so onPostExecute can read errorCode when the status is not "ok".
		result = DataRepository.getInstance(activity).putOrder(param);
		return result.status;
	}
	protected void onPostExecute(String status) {
    	if(!status.equals("ok")) {
    		ConfirmOrderActivity.setConsignee(activity, null);
            ConfirmOrderActivity.getConsigneeView(activity).setText(
            		activity.getString(R.string.buy_address_no_choose));
        	ErrorMessages emsg = new ErrorMessages();
        	CommonUtils.showToast(activity, emsg.getMessage(result.errorCode) + "\n" +
        			"更新收货人数据失败，请重新选择收货人", Toast.LENGTH_SHORT);
        }
    	activity.progressDialog.cancel();
	}
}
