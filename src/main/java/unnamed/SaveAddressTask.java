/*
 * Sends the consignee form to the repository in the background and, on success, returns the saved
 * consignee to the calling screen. The progress dialog opens in onPreExecute and is cancelled at
 * the end of onPostExecute on every status. The new Consignee takes its id from the response. Its
 * other fields come from the activity's current form and stored region values, not from the
 * request list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.adress.AddConsigneeActivity;
import com.pelsator.www.function.adress.ConsigneeList;

import java.util.List;

import org.apache.http.NameValuePair;

public class SaveAddressTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final AddConsigneeActivity activity;
    private Context context;
    private AddressIdResponse addressResult;

    public SaveAddressTask(AddConsigneeActivity addConsigneeActivity, Context context) {
        this.activity = addConsigneeActivity;
        this.context = context;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        AddConsigneeActivity.getProgressDialog(this.activity).show();
    }

    @Override // android.os.AsyncTask
    protected String doInBackground(List<NameValuePair>... params) {
        // An empty varargs array gives saveAddress a null list.
        List<NameValuePair> requestParams = params.length > 0 ? params[0] : null;
        DataRepository dataRepository = DataRepository.getInstance(this.context);
        this.addressResult = dataRepository.saveAddress(requestParams);
        return this.addressResult.status;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(String status) {
        ErrorMessages errorMessages;
        if (status.equals("ok")) {
            Consignee consignee = new Consignee();
            consignee.id = this.addressResult.addressId;
            consignee.name = AddConsigneeActivity.getNameEdit(this.activity).getText().toString();
            consignee.phone = AddConsigneeActivity.getPhoneEdit(this.activity).getText().toString();
            consignee.address = AddConsigneeActivity.getAddressEdit(this.activity).getText().toString();
            consignee.zip = AddConsigneeActivity.getZipcodeEdit(this.activity).getText().toString();
            // region joins names with spaces, and regionLoc joins codes with commas. With codes P
            // and C and an empty district code, regionLoc becomes P,C, with a trailing comma.
            consignee.region = AddConsigneeActivity.getProvinceName(this.activity) + " " + AddConsigneeActivity.getCityName(this.activity) + " " + AddConsigneeActivity.getDistrictName(this.activity);
            consignee.regionLoc = AddConsigneeActivity.getProvinceCode(this.activity) + "," + AddConsigneeActivity.getCityCode(this.activity) + "," + AddConsigneeActivity.getDistrictCode(this.activity);
            Intent intent = new Intent(this.context, ConsigneeList.class);
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_CONSIGNEE", consignee);
            // The result code is the activity's type value. The consignee travels under the
            // EXTRA_CONSIGNEE extra key in an Intent aimed at ConsigneeList.
            this.activity.setResult(AddConsigneeActivity.getType(this.activity), intent);
            this.activity.finish();
        } else if (status.equals("server.netover")) {
            // server.netover and the other failures leave the screen open, so the form can be sent
            // again.
            CommonUtils.showToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            errorMessages = new ErrorMessages();
            CommonUtils.showToast(this.context, errorMessages.getMessage(this.addressResult.errorCode), Toast.LENGTH_SHORT);
        }
        // Also runs after finish() on success, so the dialog is dismissed on all three outcomes.
        AddConsigneeActivity.getProgressDialog(this.activity).cancel();
    }
}
