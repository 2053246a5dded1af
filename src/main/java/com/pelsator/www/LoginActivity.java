/*
 * Signs a user in with a username and password, or through QQ. The password path checks the input,
 * shows progress, disables the button and runs a LoginTask; a LoginResultReceiver is registered
 * for the login-OK broadcast. The QQ path stores the openid, shows a progress dialog and asks for
 * the profile in fetchUserInfo. That reply reaches the handler as message 0, which sends the
 * openid and nickname to a ThirdPartyLoginTask. Static getters expose the dialog, progress bar,
 * button and target class to other classes.
 */
package com.pelsator.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelsator.www.common.views.MtAutoCompleteTextViewWithClearButton;
import com.pelsator.www.common.views.MtEditTextWithClearButton;
import com.pelsator.www.function.account.FindPasswordActivity;
import com.pelsator.www.function.account.QuickPhoneLoginActivity;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.LoginResultReceiver;
import unnamed.LoginTask;
import unnamed.QqLoginListener;
import unnamed.ThirdPartyLoginTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button loginButton;
	private ImageView qqLoginButton;
	private ProgressBar progressBar;
	private MtAutoCompleteTextViewWithClearButton usernameEdit;
	private MtEditTextWithClearButton passwordEdit;
	private LoginResultReceiver loginReceiver;
	private String username;
	private String password;
	//qq login
	public Tencent tencent;
	/**
	 * Static, so it is shared by every instance; each onCreate replaces it.
	 */
	public static QQAuth qqAuth;
	private UserInfo userInfo;
	private ProgressDialog progressDialog;
	/**
	 * Set by the QQ login listener before fetchUserInfo runs, and read by the handler when it
	 * builds the third-party login parameters.
	 */
	public String openId;
	/**
	 * Class passed in the intent's CLAZZ extra, readable through getTargetClass.
	 */
	private Class<?> targetClass;
	
	/**
	 * Does nothing without a valid QQ session. The profile reply is routed to the handler, so the
	 * dialog and toasts are touched on the thread that created the handler.
	 */
	public void fetchUserInfo(JSONObject res) {
		if (qqAuth == null 
				|| ! qqAuth.isSessionValid()) {
			return;
		}
		IUiListener listener = new IUiListener() {
			@Override
			public void onError(final UiError e) {
				// On error, a toast shows the error detail and the progress dialog is cancelled.
				handler.post(new Runnable() {
					@Override
					public void run() {
						CommonUtils.showToast(LoginActivity.this, "QQ登陆异常:" + e.errorDetail, Toast.LENGTH_LONG);
						progressDialog.cancel();
					}
				});
			}

			@Override
			public void onComplete(Object response) {
				// The raw response is passed as message 0, which handleMessage casts to
				// JSONObject.
				Message msg = new Message();
				msg.obj = response;
				msg.what = 0;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancel() {
			}
		};
		userInfo = new UserInfo(this, qqAuth.getQQToken());
		userInfo.getUserInfo(listener);
	}

	
	/**
	 * Handles only message 0. A reply that has a nickname starts the third-party login; a reply
	 * without one shows a toast and cancels the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				if (response.has("nickname")) {
					try {
						String nickName = response.getString("nickname");
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("openid", openId));
						params.add(new BasicNameValuePair("nickname", nickName));
						new ThirdPartyLoginTask(LoginActivity.this).execute(params);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					CommonUtils.showToast(LoginActivity.this, "QQ数据有误！", Toast.LENGTH_LONG);
					getProgressDialog(LoginActivity.this).cancel();
				}
			}
		}
	};
	
	public static ProgressDialog getProgressDialog(LoginActivity instance) {
		return instance.progressDialog;
	}
	
	public static ProgressBar getProgressBar(LoginActivity instance) {
		return instance.progressBar;
	}
	
	public static Button getLoginButton(LoginActivity instance) {
		return instance.loginButton;
	}
	
	public static Class getTargetClass(LoginActivity instance) {
		return instance.targetClass;
	}
	
	private void initViews() {
		this.loginButton = (Button)findViewById(R.id.btn_login);
		this.loginButton.setOnClickListener(this);
		findViewById(R.id.quick_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, QuickPhoneLoginActivity.class));
			}});
		
		findViewById(R.id.find_password).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
			}});
		
		this.qqLoginButton = (ImageView)findViewById(R.id.qq_login);
		this.qqLoginButton.setOnClickListener(this);
		
		// A QQ app id of "0" hides both the QQ title and the QQ button.
		if ("0".equals(AppConstants.qqAppId)) {
			findViewById(R.id.title).setVisibility(View.GONE);
			this.qqLoginButton.setVisibility(View.GONE);
		}
		
		this.progressBar = (ProgressBar)findViewById(R.id.login_progress);
		this.usernameEdit = (MtAutoCompleteTextViewWithClearButton)findViewById(R.id.edit_username);
		this.passwordEdit = (MtEditTextWithClearButton)findViewById(R.id.edit_password);
		
		// The dialog cannot be cancelled by the user; the QQ flow shows it and the error paths
		// cancel it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("正在为您登陆...");
		this.progressDialog.setCancelable(false);
	}
	
	/**
	 * Option 4 closes the screen and option 5 opens registration.
	 */
	@Override
	protected void onOptionSelected(int id) {
		if (id == 4) {
			this.finish();
		} 
		if (id == 5) {
			CommonUtils.openRegister(this);
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view == loginButton) {
			if (!CommonUtils.isNetworkAvailable(this)) {
				CommonUtils.showToast(this, R.string.tips_no_network, Toast.LENGTH_SHORT);
			} else {
				username = usernameEdit.getText().toString();
				password = passwordEdit.getText().toString();
				// If either field is empty, a toast is shown and no task starts.
				if ( TextUtils.isEmpty(username) || TextUtils.isEmpty(password) ) {
					Toast.makeText(this, R.string.error_320, Toast.LENGTH_SHORT).show();
				} else {
					// The spinner is shown and the button disabled before the task starts; both
					// are exposed through static getters, so code outside this class can restore
					// them.
					progressBar.setVisibility(View.VISIBLE);
					loginButton.setEnabled(false);
					new LoginTask(LoginActivity.this).execute(username, password);
				}
			}
		} else if (view == this.qqLoginButton) {
			// Only a response containing an openid moves on; it shows the dialog, stores the
			// openid and requests the profile.
			QqLoginListener listener = new QqLoginListener(this, null) {
				@Override
				public void handleLoginResponse(JSONObject response) {
					if (response.has("openid")) {
						try {
							getProgressDialog(LoginActivity.this).show();
							LoginActivity.this.openId = response.getString("openid");
							LoginActivity.this.fetchUserInfo(response);
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
				}
			};
			this.tencent.loginWithOEM(this, "all", listener, "10000144", "10000144", "xxxx");
		}
		super.onClick(view);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.account_login);
		setHeaderTitleRes(R.string.login_signin);
		setRightButtonText(getString(R.string.signup_signup));
		
		// Read before initViews and exposed through getTargetClass.
		this.targetClass = (Class<?>) this.getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_CLAZZ");
		
		// Both QQ objects are created with the same app id on every onCreate.
		tencent = Tencent.createInstance(AppConstants.qqAppId, this);
		qqAuth = QQAuth.createInstance(AppConstants.qqAppId, this.getApplicationContext());
		
		// Registered once for the login-OK action and unregistered in onDestroy.
		if (loginReceiver == null) {
			loginReceiver = new LoginResultReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.pelsator.www.action.ACTION_LOGIN_OK");
			registerReceiver(loginReceiver, filter);
		} 
		
		this.initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
