/*
 * Starts a QQ login from the login screen and handles its result through a listener. When the
 * result carries an openid, the activity shows progress, stores the id and fetches user info from
 * the same response; otherwise progress is dismissed and a failure toast appears.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	public QqLoginClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 监听QQ的登陆结果
		BaseQqLoginListener listener = new BaseQqLoginListener(activity) {
			@Override
			protected void onLoginResult(JSONObject response) {
				if (response.has("openid")) {
					// 已经登陆成功，得到openid，开始同步其他信息
					try {
						activity.showProgress("正在为您登陆...");
						QqLoginClickListener.this.activity.openId = response.getString("openid");
						QqLoginClickListener.this.activity.fetchUserInfo(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					this.activity.dismissProgress();
					CommonUtils.showToast(activity, "qq登陆异常",
							Toast.LENGTH_LONG);
				}
			}
		};
		// The activity's existing progress dialog is cancelled before the login request is sent.
		BaseActivity.getProgressDialog(activity).cancel();
		// 发起QQ登陆，去请求OpenId
		activity.tencent.loginWithOEM(this.activity, "all",
				listener, "10000144", "10000144", "xxxx");
	}
}
