/*
 * Saves the chosen consignee to the order through the repository's putOrder call. On failure, it
 * clears the consignee on the confirm screen, resets the address text to the not-chosen string,
 * and shows the error with a request to pick again. Success changes nothing on screen.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.cart.CartConfirmActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class UpdateAddressTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private EmptyResponse3 response;
    final CartConfirmActivity activity;
    public UpdateAddressTask(CartConfirmActivity activity) {
      this.activity = activity;
    }
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
      List<NameValuePair> data = null;
      if(params.length > 0) {
        data = params[0];
      }
      response = DataRepository.getInstance(CartConfirmActivity.getContext(activity)).putOrder(data);
      
      return response.status;
    }
    @Override
    protected void onPostExecute(String status) {
      if(!status.equals("ok")) {
        // Clearing the consignee keeps the screen from holding an address the server did not
        // accept.
        CartConfirmActivity.setConsignee(activity, null);
        CartConfirmActivity.getConsigneeView(activity).setText(activity.getString(R.string.buy_address_no_choose));
        ErrorMessages messages = new ErrorMessages();
        CommonUtils.showToast(CartConfirmActivity.getContext(activity),
          messages.getMessage(response.errorCode) +
            "\n更新收货人数据失败，请重新选择收货人",
          Toast.LENGTH_SHORT);
      }
      // The dialog that the switch opened closes whether the update succeeded or not.
      activity.hideLoading();
    }
  }
