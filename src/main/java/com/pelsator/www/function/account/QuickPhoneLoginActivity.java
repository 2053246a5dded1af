/*
 * Logs in with a phone number and a dynamic code, guarded by a captcha image. Text watchers on the
 * phone, captcha and code fields keep flags that decide when the get-code and login buttons are
 * enabled. The get-code button starts QuickLoginCodeTask with the phone and captcha, and the login
 * button runs LoginSubmitTask once validateInput passes. The resend countdown runs on
 * timerHandler, which delivers message types back to onMessage. Tasks update codeSent,
 * countdownDone and the dialog through the static accessors.
 */
package com.pelsator.www.function.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.GeneralWebView;
import com.pelsator.www.R;
import com.pelsator.www.common.views.MtAutoCompleteTextViewWithClearButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.LoginSubmitTask;
import unnamed.MessageHandler;
import unnamed.MessageListener;
import unnamed.QuickLoginCodeTask;

public class QuickPhoneLoginActivity extends BaseActivity implements MessageListener{

	private ProgressBar progressBar;

	private TextView loginButton;

	EditText verifyCodeInput;

	ImageView captchaImage;

	MtAutoCompleteTextViewWithClearButton codeInput;

	MtAutoCompleteTextViewWithClearButton phoneInput;

	ImageLoader imageLoader;

	TextView getCodeButton;

	private TextView agreementLink;

	/**
	 * In this class it changes only through setCodeSent. Until it is true, validateInput rejects
	 * login even when a code has been typed.
	 */
	private boolean codeSent = false;


	/**
	 * Built in onCreate with memory and disk caching turned off, so every displayImage call for
	 * the captcha requests the image again.
	 */
	DisplayImageOptions imageOptions;

	// Accessors used by the background tasks.
	public static void showMessage(QuickPhoneLoginActivity activity, String message) {
		activity.showMessage(message);
	}

	public static ProgressBar getProgressBar(QuickPhoneLoginActivity activity) {
		return activity.progressBar;
	}

	public static TextView getLoginButton(QuickPhoneLoginActivity activity) {
		return activity.loginButton;
	}

	public static boolean setCodeSent(QuickPhoneLoginActivity activity, boolean codeSent) {
		activity.codeSent = codeSent;
		return codeSent;
	}

	public static boolean setCountdownDone(QuickPhoneLoginActivity activity, boolean countdownDone) {
		activity.countdownDone = countdownDone;
		return countdownDone;
	}

	public static AlertDialog getDialog(QuickPhoneLoginActivity activity) {
		return activity.dialog;
	}

	public static MessageHandler getTimerHandler(QuickPhoneLoginActivity activity) {
		return activity.timerHandler;
	}

	/**
	 * Requires a non-blank phone, then codeSent and a non-empty code. It shows one toast for the
	 * first failure and returns false; otherwise it returns true.
	 */
	final Boolean validateInput() {
		Boolean result = false;
		if (phoneInput.getText() == null || phoneInput.getText().toString().trim().equals("")) {
			CommonUtils.showToast(this, "手机号不能为空！",
					Toast.LENGTH_SHORT);
		}
		else if(!codeSent || codeInput.getText().toString().length() < 1)
		{
			CommonUtils.showToast(this, R.string.signup_send_first, Toast.LENGTH_LONG);
		}
		else
		{
			result = true;
		}
		return result;
	}

	/**
	 * Mirrors phoneReady: both become true when the phone text trims to 11 characters. phoneValid
	 * gates the get-code button and phoneReady gates the login button.
	 */
	boolean phoneValid = false;

	/**
	 * Starts true so the get-code button can be enabled before any countdown has run. onMessage
	 * sets it back to true when a countdown ends.
	 */
	boolean countdownDone = true;

	private int countdown = 0;

	public void setCountdown(int countdown){
		this.countdown = countdown;
	}

	/**
	 * Post-decrement: it returns the value before subtracting, so the label shows the current
	 * count and the field drops by one.
	 */
	public int decrementCountdown(){
		return this.countdown--;
	}

	/**
	 * Peeks at the value the next decrement would leave, without changing the field. onMessage
	 * uses it to decide whether to keep ticking.
	 */
	public int getNextCountdown(){
		return this.countdown - 1;
	}

	boolean phoneReady = false;

	boolean codeReady = false;

	boolean verifyCodeFilled = false;

	private MessageHandler timerHandler = new MessageHandler();

	private AlertDialog dialog;

	@Override
	public void onMessage(int messageType) {
		// Message 0 starts a 60-step countdown, 1 schedules the next tick one second later, and 2
		// is a tick. Trace: from 60 a tick sees 59 > 0, shows "(60)" and leaves 59. Ticks run down
		// to a label of "(2)"; at a count of 1 the next value is 0, so the countdown ends.
		switch (messageType)
		{
			case 0:
				setCountdown(60);
				timerHandler.sendEmptyMessage(2);
				getCodeButton.setEnabled(false);
				break;
			case 1:
				timerHandler.sendEmptyMessageDelayed(2, 1000);
				break;
			case 2:
				if(getNextCountdown() > 0){
					String countdownText = "(" + String.valueOf(decrementCountdown()) + ")重新获取";
					getCodeButton.setText(countdownText);
					timerHandler.sendEmptyMessage(1);
				}else {
					countdownDone = true;
					getCodeButton.setText("重新获取");
					// After the countdown the button comes back only if the phone is still 11
					// characters; the captcha flag is not checked here.
					getCodeButton.setEnabled(countdownDone && phoneValid ? true : false);
				}
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.login_phone_quick);
		setTitleResource(R.string.quick_phone_login);
		timerHandler.setListener(this);

		loginButton = (TextView) findViewById(R.id.btn_register);

		imageLoader = ImageLoader.getInstance();

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(false).cacheOnDisc(false)
				.considerExifParams(true).build();

		// Stays disabled until the phone and code watchers both report input.
		loginButton.setEnabled(false);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validateInput())
				{
					progressBar.setVisibility(View.VISIBLE);
					loginButton.setEnabled(false);
					LoginSubmitTask loginTask = new LoginSubmitTask(QuickPhoneLoginActivity.this);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("signInPhone", phoneInput.getText().toString()));
					params.add(new BasicNameValuePair("signInDynamicCode", codeInput.getText().toString()));
					params.add(new BasicNameValuePair("signInType", "dynamicCode"));

					loginTask.execute(params);
				}
			}
		});

		verifyCodeInput = (EditText) findViewById(R.id.verify_code);
		verifyCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s != null && s.toString().trim().length() > 0)
				{
					verifyCodeFilled = true;
					// Enabling needs captcha text, an 11-character phone and no running countdown.
					// Clearing the captcha always disables the button.
					getCodeButton.setEnabled(phoneValid && countdownDone && verifyCodeFilled ? true : false);
				}
				else
				{
					verifyCodeFilled = false;
					getCodeButton.setEnabled(false);
				}
			}
		});
		captchaImage = (ImageView) findViewById(R.id.image);
		getCodeButton = (TextView) findViewById(R.id.get_code);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickLoginCodeTask codeTask = new QuickLoginCodeTask(QuickPhoneLoginActivity.this, QuickPhoneLoginActivity.this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phone", phoneInput.getText().toString()));
				params.add(new BasicNameValuePair("seccode", verifyCodeInput.getText().toString()));

				codeTask.execute(params);
			}
		});

		phoneInput = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_phone);
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s != null && s.toString().trim().length() == 11)
				{
					phoneValid = true;
					// Unlike the captcha watcher, this check uses only phoneValid and
					// countdownDone.
					getCodeButton.setEnabled(phoneValid && countdownDone ? true : false);
					phoneReady = true;
				}
				else
				{
					phoneValid = false;
					getCodeButton.setEnabled(false);
					phoneReady = false;
				}
				// Re-evaluated on each phone edit, so the login button turns off as soon as the
				// phone stops being 11 characters.
				loginButton.setEnabled(phoneReady && codeReady ? true : false);
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.register_progress);
		codeInput = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_code);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s != null && s.toString().trim().length() > 0)
				{
					codeReady = true;
				}
				else
				{
					codeReady = false;
				}
				loginButton.setEnabled(phoneReady && codeReady ? true : false);
			}
		});

		// The captcha loads once on start and again on every tap of the image.
		imageLoader.displayImage(ApiUrls.getInstance(this).getSeccodeUrl(),
				captchaImage, imageOptions);
		captchaImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageLoader.displayImage(ApiUrls.getInstance(QuickPhoneLoginActivity.this).getSeccodeUrl(),
									captchaImage, imageOptions);
			}
		});

		agreementLink = (TextView) findViewById(R.id.user_agreement_text_link);

		// Replaced below by the spannable version of the same string.
		agreementLink.setText(getString(R.string.quick_login_tip));

		// The dialog cannot be dismissed by back or by touching outside it; its only button
		// cancels it. It is handed out through getDialog.
		dialog = new AlertDialog.Builder(this).setCancelable(false)
				.setPositiveButton("确定", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						QuickPhoneLoginActivity.this.dialog.cancel();
					}
				}).create();

		String source = getString(R.string.quick_login_tip);

		SpannableStringBuilder msg = new SpannableStringBuilder(source);

		// The clickable range runs from the bracketed user-agreement title to the end of the tip,
		// so the tip string must contain that title. Tapping it opens GeneralWebView with the
		// agreement title and URL as extras.
		msg.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(QuickPhoneLoginActivity.this,
						GeneralWebView.class);
				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", getResources()
						.getString(R.string.mt_user_agreement));
				intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL",
						"http://www.groupbuy.example/index.php?mod=wap&code=register&op=agreement");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.green));
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		}, source.indexOf("《" + getString(R.string.app_name) + "用户协议》"),
				source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		agreementLink.setText(msg);
		// A transparent highlight hides the press colour, and LinkMovementMethod is needed for the
		// span to receive taps.
		agreementLink.setHighlightColor(getResources().getColor(
				android.R.color.transparent));
		agreementLink.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The resend countdown stops with the screen.
		timerHandler.removeCallbacksAndMessages(null);
	}

}
