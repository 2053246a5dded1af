/*
 * Refreshes the balance shown on the account screen. While the profile request runs, the balance
 * view is hidden and a progress view is shown; completion and cancellation both restore them. On
 * an ok status with a profile, the user is saved and cached. The balance is then shown with
 * trailing zeros trimmed and a yuan suffix.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.pelsator.www.MyAccountActivity;
import com.pelsator.www.R;

public class CouponTask extends AsyncTask<Void, Void, String> {

	private UserInfoParser result;
	final MyAccountActivity activity;
	
	public CouponTask(MyAccountActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {

		MyAccountActivity.getRemainMoneyView(activity).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.coupon_progress).setVisibility(View.VISIBLE);

	}

	@Override
	protected String doInBackground(Void... params) {

		result = DataRepository.of(activity).getUserProfile();
		return result.status;

	}

	@Override
	protected void onPostExecute(String status) {

		activity.findViewById(R.id.coupon_progress).setVisibility(View.GONE);
		MyAccountActivity.getRemainMoneyView(activity).setVisibility(
				View.VISIBLE);
		// Any other status leaves the previous balance text in place and shows no message.
		if (status.equals("ok") && result.userInfo != null) {

			DataRepository.of(activity).saveUser(result.userInfo);
			CacheHolder.set(result.userInfo);
			MyAccountActivity.getRemainMoneyView(activity).setText(
					CommonUtils.trimTrailingZeros(result.userInfo.balance)+"元");

		}

	}

	@Override
	protected void onCancelled() {

		MyAccountActivity.getRemainMoneyView(activity).setVisibility(
				View.VISIBLE);
		activity.findViewById(R.id.coupon_progress).setVisibility(View.GONE);

	}

}
