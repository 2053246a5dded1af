/*
 * Handles the result of a QQ sign-in through the IUiListener callbacks. A completed sign-in casts
 * the response to JSONObject and passes it to onLoginResult, which does nothing here and is meant
 * to be overridden. Cancel and error show a toast and dismiss the activity's progress dialog.
 */
package unnamed;

import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseQqLoginListener implements IUiListener {

    final BaseActivity activity;

	BaseQqLoginListener(BaseActivity activity) {
		this.activity = activity;
	}

	protected void onLoginResult(JSONObject response) {}

	@Override
	public void onCancel() {
		CommonUtils.showToast(this.activity, "用户中途取消操作", Toast.LENGTH_LONG);
		this.activity.dismissProgress();
	}

	@Override
	public void onComplete(Object response) {
		onLoginResult((JSONObject) response);
	}

	@Override
	public void onError(UiError uiError) {
		CommonUtils.showToast(this.activity, "QQ登陆异常:" + uiError.errorDetail,
				Toast.LENGTH_LONG);
		this.activity.dismissProgress();
	}

}
