/*
 * Collects a username, password, phone, email and an optional invitation code, checks them on the
 * client, and hands them to EmailRegisterTask. Clicks arrive in onClick because the activity
 * itself is the register button's listener. When the check passes, onClick shows the progress bar,
 * disables the button and starts the task with the five strings in a fixed order. The task reads
 * the inputs, progress bar and button back through the static accessors. Title-bar action 5
 * switches to RegisterActivity and action 4 just closes the screen.
 */
package com.pelsator.www.function.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.RegisterActivity;
import com.pelsator.www.common.views.MtAutoCompleteTextViewWithClearButton;
import com.pelsator.www.common.views.MtEditTextWithClearButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CommonUtils;
import unnamed.EmailRegisterTask;

public class EmailRegisterActivity extends BaseActivity {
	private ProgressBar progressBar;

	private Button registerButton;

	private MtAutoCompleteTextViewWithClearButton usernameInput;

	private MtEditTextWithClearButton passwordInput;

	private MtAutoCompleteTextViewWithClearButton phoneInput;

	private MtEditTextWithClearButton emailInput;

	private MtEditTextWithClearButton invitationInput;

	// Accessors used by the background tasks.
	public static MtAutoCompleteTextViewWithClearButton getUsernameInput(EmailRegisterActivity activity) {
		return activity.usernameInput;
	}

	public static MtEditTextWithClearButton getPasswordInput(EmailRegisterActivity activity) {
		return activity.passwordInput;
	}

	public static ProgressBar getProgressBar(EmailRegisterActivity activity) {
		return activity.progressBar;
	}

	public static Button getRegisterButton(EmailRegisterActivity activity) {
		return activity.registerButton;
	}

	private void initViews() {
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.register_progress);
		invitationInput = (MtEditTextWithClearButton) findViewById(R.id.edit_invita);
		usernameInput = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_username);
		passwordInput = (MtEditTextWithClearButton) findViewById(R.id.edit_password);
		phoneInput = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_phone);
		emailInput = (MtEditTextWithClearButton) findViewById(R.id.edit_email);
	}

	/**
	 * Checks stop at the first failing rule and show one toast. The order is: empty username,
	 * empty password, empty phone, password shorter than 7, phone format, empty email, email
	 * format. Returns true only when every rule passes; the invitation code is not checked.
	 */
	private Boolean validateInput() {
		Boolean result = false;
		if (usernameInput.getText() == null
				|| usernameInput.getText().toString().trim().equals("")) {
			CommonUtils.showToast(this, "用户名不能为空！",
					Toast.LENGTH_SHORT);
		} else if (passwordInput.getText() == null
				|| passwordInput.getText().toString().trim().equals("")) {

			CommonUtils.showToast(this, "密码不能为空！",
					Toast.LENGTH_SHORT);

		} else if (phoneInput.getText() == null
				|| phoneInput.getText().toString().trim().equals("")) {

			CommonUtils.showToast(this, "手机号不能为空！",
					Toast.LENGTH_SHORT);
		} else {
			// Length is taken on the untrimmed text, so spaces count toward the 7 characters. A
			// password made only of spaces was already rejected above.
			if (passwordInput.getText().toString().length() < 7) {
				CommonUtils.showToast(this, "密码不能少于7位！",
						Toast.LENGTH_SHORT);
			}else {
				// Accepts exactly 11 digits that start with 1 and have a second digit from 3 to 8,
				// e.g. "13812345678". matches() requires the whole text to fit.
				String phoneRegex = "1[3-8]\\d{9}";
				Pattern phonePattern = Pattern.compile(phoneRegex);
				Matcher phoneMatcher = phonePattern.matcher(phoneInput
						.getText().toString());
				if (!phoneMatcher.matches()) {
					CommonUtils.showToast(this, "请输入正确的手机号",
							Toast.LENGTH_SHORT);
				} else if (emailInput.getText() == null
						|| emailInput.getText().toString().trim().equals("")) {
					CommonUtils.showToast(this, "邮箱不能为空！",
							Toast.LENGTH_SHORT);
				} else {
					String regex = "[0-9a-zA-Z]+@(([0-9a-zA-Z-]+)[.])+[a-z]{2,4}";

					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(emailInput.getText().toString());
					// find() succeeds if the pattern occurs anywhere in the text, so extra
					// characters around the address do not fail the check.
					if (m.find()) {
						result = true;
					} else {
						CommonUtils.showToast(this,
								"请输入正确的邮箱地址", Toast.LENGTH_SHORT);
					}

				}
			}
		}

		return result;
	}

	@Override
	protected void onTitleBarAction(int action) {
		if (action == 4) {
			finish();
		} else if (action == 5) {
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == registerButton) {
			if (validateInput()) {
				progressBar.setVisibility(View.VISIBLE);
				registerButton.setEnabled(false);
				EmailRegisterTask task = new EmailRegisterTask(this);
				String[] params = { usernameInput.getText().toString(),
						passwordInput.getText().toString(),
						phoneInput.getText().toString(),
						emailInput.getText().toString(),
						invitationInput.getText().toString()};
				task.execute(params);
			}
		}
		// The base handler runs for every click, including clicks on the register button.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.email_account_register);
		setHeaderTitle(getString(R.string.signup_signup));
		setRightButtonText(getString(R.string.phone_register));
		initViews();
	}

}
