/*
 * Checks a scanned coupon code and password against the server on a worker thread, then reports
 * the outcome on the UI thread. doInBackground delegates to scanVerify, which stores the whole
 * response in result and returns only its status. onPostExecute passes that status to
 * showScanResult, which reads result again to build the message. The scanning screen's progress
 * dialog is closed before any outcome is shown.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.qrcode.CouponQRScanning;

/**
 * Title: 扫描券验证结果
 */
public class CouponQRScanTask extends AsyncTask<Void, Void, String> {
	final CouponQRScanning activity;
	private Context context;
	/**
	 * Set by scanVerify on the worker thread and read by showScanResult afterwards; it stays null
	 * until doInBackground has run.
	 */
	private BuyResultResponse result;
	private String couponCode;
	private String couponPassword;

	public CouponQRScanTask(CouponQRScanning activity, Context context, String couponCode, String couponPassword) {
		this.activity = activity;
		this.context = context;
		this.couponCode = couponCode;
		this.couponPassword = couponPassword;
	}

	protected String scanVerify(Void... param) {
		result = DataRepository.getInstance(context).checkCoupon(couponCode, couponPassword);
		return result.status;
	}

	protected void showScanResult(String status) {
		
		 CouponQRScanning.getProgressDialog(activity).cancel();
		if (status.equals("ok") && result.checkResult != null) {
			// Example: flag "A", mutis 2 and attrs named red and large give "A\n2份\nred,large".
			// With no attrs the text ends right after "份\n".
			StringBuilder successMessage = new StringBuilder(result.checkResult.flag + "\n" + result.checkResult.mutis + "份\n");
			if (result.checkResult.attrs.size() > 0) {
				for (AttrValue attrValue : result.checkResult.attrs) {
					successMessage.append(attrValue.name + ",");
				}
				// drop the trailing comma
				CouponQRScanning.showResultDialog(activity, context.getString(R.string.scan_success), successMessage.substring(0, successMessage.toString().length() - 1));
			} else {
				CouponQRScanning.showResultDialog(activity, context.getString(R.string.scan_success), successMessage.toString());
			}
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			// Any other status shows the mapped error twice, once as a toast and once in the fail
			// dialog. A network timeout shows only the toast.
			CommonUtils.showToast(context, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
			CouponQRScanning.showResultDialog(activity, context.getString(R.string.scan_fail), em.getMessage(result.errorCode));
		}
	}

	protected String doInBackground(Void... param) {
		return scanVerify(param);
	}

	@Override
	protected void onPostExecute(String status) {
		showScanResult(status);
	}

}
