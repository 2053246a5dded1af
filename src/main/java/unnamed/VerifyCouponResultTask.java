/*
 * Consumes a coupon by code and password in the background. On the UI thread it then closes the
 * verification screen's progress dialog and acts on the status. On success it opens
 * ConsumeCouponResultActivity and finishes this screen with RESULT_OK. On failure the screen stays
 * open and a toast shows the network or mapped error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.verify.ConsumeCouponResultActivity;
import com.pelsator.www.function.verify.VerifyCouponActivity;
import com.pelsator.www.function.verify.VerifyCouponResultActivity;

/**
 * Title: 验证优惠券
 */
public class VerifyCouponResultTask extends AsyncTask<Void, Void, String> {
	final VerifyCouponResultActivity activity;
	private Context context;
	/**
	 * Set in verifyCoupon on the worker thread and read by showResult; null until doInBackground
	 * has run.
	 */
	private BuyResultResponse result;
	private String couponCode;
	private String couponPassword;

	public VerifyCouponResultTask(VerifyCouponResultActivity activity, Context context, String couponCode, String couponPassword) {
		this.activity = activity;
		this.context = context;
		this.couponCode = couponCode;
		this.couponPassword = couponPassword;
	}

	protected String verifyCoupon(Void... param) {
		result = DataRepository.getInstance(context).checkCoupon(couponCode, couponPassword);
		return result.status;
	}

	protected void showResult(String status) {
		
		 VerifyCouponResultActivity.getProgressDialog(activity).cancel();
		// "ok" alone is not enough; a null checkResult falls through to the error toast.
		if (status.equals("ok") && result.checkResult != null) {
			// The result screen is started before finish is called, so it takes this screen's
			// place above the caller.
			activity.startActivity(new Intent(context, ConsumeCouponResultActivity.class));
			// RESULT_OK tells the calling screen the coupon was consumed.
			activity.setResult(Activity.RESULT_OK, new Intent(context, VerifyCouponActivity.class));
			activity.finish();
			
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
	}

	protected String doInBackground(Void... param) {
		return verifyCoupon(param);
	}

	@Override
	protected void onPostExecute(String status) {
		showResult(status);
	}
}
