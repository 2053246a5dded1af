/*
 * Validates the consignee form on the save click and starts SaveAddressTask only when all fields
 * pass. Checks run over name, phone, address, then zip code, and the first failure shows a long
 * toast and stops. The request carries the province, city and district codes stored on the
 * activity and the raw field texts. It includes an id only when the activity holds one.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.adress.AddConsigneeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveAddressClickListener implements View.OnClickListener {
    final AddConsigneeActivity activity;

    public SaveAddressClickListener(AddConsigneeActivity addConsigneeActivity) {
        this.activity = addConsigneeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Lengths count the characters of the text as typed, spaces included, and an empty name is
        // told apart from a too-short one. Example: a one-character name passes this check and
        // then fails the 2 to 15 range below.
        if (AddConsigneeActivity.getNameEdit(this.activity).getText().toString().length() < 1) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.address_name_empty), Toast.LENGTH_LONG);
        } else if (AddConsigneeActivity.getNameEdit(this.activity).getText().toString().length() > 15 || AddConsigneeActivity.getNameEdit(this.activity).getText().toString().length() < 2) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.address_name_length_invalid), Toast.LENGTH_LONG);
        } else if (AddConsigneeActivity.getPhoneEdit(this.activity).getText().toString().length() < 1) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.address_phone_number_empty), Toast.LENGTH_LONG);
        } else if (AddConsigneeActivity.getPhoneEdit(this.activity).getText().toString().length() < 7) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.address_phone_length_invalid), Toast.LENGTH_LONG);
        } else if (AddConsigneeActivity.getAddressEdit(this.activity).getText().toString().length() < 1) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.address_empty), Toast.LENGTH_LONG);
        } else if (AddConsigneeActivity.getAddressEdit(this.activity).getText().toString().length() < 5 || AddConsigneeActivity.getAddressEdit(this.activity).getText().toString().length() > 60) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.address_length_invalid), Toast.LENGTH_LONG);
        } else if (AddConsigneeActivity.getZipcodeEdit(this.activity).getText().toString().length() >= 1) {
            if (AddConsigneeActivity.getZipcodeEdit(this.activity).getText().toString().length() != 6) {
                CommonUtils.showToast(this.activity, this.activity.getString(R.string.zipcode_length_invalid), Toast.LENGTH_LONG);
                return;
            }
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("province", AddConsigneeActivity.getProvinceCode(this.activity)));
            params.add(new BasicNameValuePair("city", AddConsigneeActivity.getCityCode(this.activity)));
            // The district code is sent under the key country. After a city change it may still be
            // the empty string set by CitySelectedListener.
            params.add(new BasicNameValuePair("country", AddConsigneeActivity.getDistrictCode(this.activity)));
            params.add(new BasicNameValuePair("name", AddConsigneeActivity.getNameEdit(this.activity).getText().toString()));
            params.add(new BasicNameValuePair("phone", AddConsigneeActivity.getPhoneEdit(this.activity).getText().toString()));
            params.add(new BasicNameValuePair("address", AddConsigneeActivity.getAddressEdit(this.activity).getText().toString()));
            params.add(new BasicNameValuePair("zip", AddConsigneeActivity.getZipcodeEdit(this.activity).getText().toString()));
            // A non-null id marks an edit of an existing address; without it the request has no id
            // entry.
            if (AddConsigneeActivity.getAddressId(this.activity) != null) {
                params.add(new BasicNameValuePair("id", AddConsigneeActivity.getAddressId(this.activity)));
            }
            // The activity serves both as the form owner and as the Context.
            SaveAddressTask task = new SaveAddressTask(this.activity, this.activity);
            task.execute(params);
        } else {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.zipcode_empty), Toast.LENGTH_LONG);
        }
    }
}
