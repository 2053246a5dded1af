/*
 * Fetches contact settings in the background; on success it hands them to the application object
 * and copies the cart flag into a global constant, otherwise it shows a toast.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;

/**
 * 获取参数设置
 * 
 */
public class LoadSettingsTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private ContactInfoResponse response;

	public LoadSettingsTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		response = DataRepository.getInstance(context).fetchContactInfo();
		return response.status;
	}

	@Override
	protected void onPostExecute(String status) {
		if (status.equals("ok")) {
			if (response.contactInfo != null) {
				ValueUtils.getApplication(context)
						.setContactInfo(response.contactInfo);
				// The boolean is stored as the string "1" or "0"; an ok response without contact
				// info leaves both the application and the flag unchanged.
				if (response.contactInfo.cartOpen) {
					AppConstants.cartOpen = "1";
				} else {
					AppConstants.cartOpen = "0";
				}
			}
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
		}
	}

}
