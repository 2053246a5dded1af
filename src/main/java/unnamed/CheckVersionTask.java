/*
 * Queries version information in the background and either broadcasts it or reports an error. Only
 * manual mode shows a blocking progress dialog and closes it on cancel or completion; in any other
 * mode the check runs silently and failures show no toast. On an ok status the version info and
 * the mode travel together in one broadcast, so the receiver can decide how to react.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;

/**
 * 检查版本更新
 * 
 */
public class CheckVersionTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private VersionResponse response;
	private ProgressDialog progressDialog;
	/**
	 * Compared with "manual" using equals in every callback, so it must not be null.
	 */
	private String mode;

	/**
	 * @param context
	 * @param mode
	 *            检查更新模式，manual：手动
	 */
	public CheckVersionTask(Context context, String mode) {
		this.context = context;
		this.mode = mode;
	}

	private void showProgress() {
		String message = context.getString(R.string.check_version_now);
		progressDialog = ProgressDialog.show(context, null, message);
		progressDialog.setCancelable(false); // 不允许用户手动关闭
	}

	@Override
	protected String doInBackground(Void... params) {
		response = DataRepository.getInstance(context).queryVersion();
		return response.status;
	}

	@Override
	protected void onCancelled() {
		// The dialog exists only in manual mode, so dismissing it is guarded by the same check.
		if (mode.equals("manual")) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(String status) {
		if (mode.equals("manual")) {
			progressDialog.dismiss();
		}
		if (status.equals("ok")) {
			Intent intent = new Intent("com.pelsator.www.action.NEW_VERSION");
			intent.putExtra("com.pelsator.www.intent.extra.VERSION", response.info);
			intent.putExtra("com.pelsator.www.intent.extra.MODE", mode);
			context.sendBroadcast(intent);
		} else if (status.equals("server.netover")) {
			if (mode.equals("manual")) {
				CommonUtils.showToast(context, R.string.error_netover,
						Toast.LENGTH_LONG);
			}
		} else {
			if (mode.equals("manual")) {
				ErrorMessages em = new ErrorMessages();
				CommonUtils.showToast(context,
						em.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (mode.equals("manual")) {
			showProgress();
		}
	}
}
