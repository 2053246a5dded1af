/*
 * Callback for the QQ login UI. Completion casts the response to a JSONObject and passes it to
 * handleLoginResponse. Errors and cancellation each show a long toast, with the error detail for
 * errors, and cancel the login progress dialog. The public constructor ignores its second
 * argument.
 */
package unnamed;

import android.widget.Toast;

import com.pelsator.www.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginListener implements IUiListener {
	final LoginActivity activity;
	private QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}
	public QqLoginListener(LoginActivity activity, Object ignored) {
		this(activity);
	}
	public void onComplete(Object response) {
		// A response that is not a JSONObject makes this cast throw ClassCastException.
		handleLoginResponse((JSONObject) response);
	}
	public void onError(UiError e) {
		CommonUtils.showToast(activity, "QQ登陆异常:" + e.errorDetail, Toast.LENGTH_LONG);
		LoginActivity.getProgressDialog(activity).cancel();
	}

	public void onCancel() {
		CommonUtils.showToast(activity, "用户中途取消操作", Toast.LENGTH_LONG);
		LoginActivity.getProgressDialog(activity).cancel();
	}
	public void handleLoginResponse(JSONObject response) {
	}
}
