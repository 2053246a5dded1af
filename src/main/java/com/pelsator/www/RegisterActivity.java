/*
 * Collects phone, captcha text, code, password and invitation code. The get-code button checks the
 * phone and runs VerifyCodeTask; the register button checks every field and runs
 * SubmitRegistrationTask. The tasks reach the form through the static accessors and change
 * codeSent and registering through their setters. The MessageHandler is bound to this activity in
 * onCreate, so messages sent to it arrive in onMessage, which drives the resend countdown. The
 * captcha image loads from the seccode url with caching off, and a tap reloads it.
 */
package com.pelsator.www;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.function.account.EmailRegisterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.MessageHandler;
import unnamed.MessageListener;
import unnamed.SubmitRegistrationTask;
import unnamed.VerifyCodeTask;

/**
 * Registration by phone: a code is sent to the phone, then phone, code and password register the
 * account, which is then signed in.
 */
public class RegisterActivity extends BaseActivity implements MessageListener {

    private EditText phoneInput;

    private EditText codeInput;

    private EditText passwordInput;

    private EditText invitationInput;

    private EditText verifyCodeInput;

    private ImageView captchaImage;

    private TextView getCodeButton;

    private TextView submitButton;

    private ProgressBar progressView;

    private AlertDialog alertDialog;

    private MessageHandler handler = new MessageHandler();

    /**
     * Must be true before validateInput lets registration go ahead. Nothing in this class sets it
     * except setCodeSent.
     */
    private boolean codeSent = false;

    /**
     * Set true when a code is requested; setRegistering lets the tasks change it.
     */
    private boolean registering = false;

    /**
     * Seconds left before the get-code button works again. It is 0 until message 0 sets it to 60.
     */
    private int countdown = 0;

    private DisplayImageOptions imageOptions;

    // Accessors used by the background tasks.
    public static EditText getPhoneInput(RegisterActivity activity) {
        return activity.phoneInput;
    }

    public static EditText getPasswordInput(RegisterActivity activity) {
        return activity.passwordInput;
    }

    public static ProgressBar getProgressView(RegisterActivity activity) {
        return activity.progressView;
    }

    public static TextView getSubmitButton(RegisterActivity activity) {
        return activity.submitButton;
    }

    public static AlertDialog getAlertDialog(RegisterActivity activity) {
        return activity.alertDialog;
    }

    public static MessageHandler getHandler(RegisterActivity activity) {
        return activity.handler;
    }

    public static boolean setCodeSent(RegisterActivity activity, boolean codeSent) {
        activity.codeSent = codeSent;
        return codeSent;
    }

    public static boolean setRegistering(RegisterActivity activity, boolean registering) {
        activity.registering = registering;
        return registering;
    }

    public void hideProgress() {
        dismissProgress();
    }

    /**
     * Message 0 starts a 60 second countdown on the get-code button; 1 and 2 tick it.
     */
    @Override
    public void onMessage(int what) {
        // Message 0 disables the button and sends 2 at once. Each 2 with countdown above 1 lowers
        // it, shows the number and sends 1, which sends 2 again one second later. From 60, the
        // labels run (59) down to (1); the next 2 finds countdown at 1 and re-enables the button,
        // so the wait lasts about 59 seconds.
        switch (what) {
            case 0:
                countdown = 60;
                getCodeButton.setEnabled(false);
                handler.sendEmptyMessage(2);
                break;
            case 1:
                handler.sendEmptyMessageDelayed(2, 1000);
                break;
            case 2:
                if (countdown > 1) {
                    countdown--;
                    getCodeButton.setText("(" + countdown + ")重新获取");
                    handler.sendEmptyMessage(1);
                } else {
                    getCodeButton.setText("重新获取");
                    getCodeButton.setEnabled(true);
                }
                break;
        }
    }

    private boolean isPhoneValid() {
        // Only the trimmed length is checked, so any 11 characters pass, digits or not. A
        // 10-character entry shows the error toast and returns false.
        if (phoneInput.getText().toString().trim().length() != 11) {
            CommonUtils.showToast(this, R.string.signup_phone_error, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    private boolean validateInput() {
        if (!isPhoneValid()) {
            return false;
        }
        // Fails with the same toast when no code has been sent yet and when the code field is
        // blank after trimming.
        if (!codeSent || codeInput.getText().toString().trim().length() < 1) {
            CommonUtils.showToast(this, R.string.signup_send_first, Toast.LENGTH_LONG);
            return false;
        }
        // The password is measured untrimmed, so spaces count toward the six characters.
        if (passwordInput.getText().toString().length() < 6) {
            CommonUtils.showToast(this, "密码不能少于6位！", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void initViews() {
        // A non-cancelable dialog whose one button closes it. It is built once here and handed out
        // through getAlertDialog.
        alertDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                }).create();

        phoneInput = (EditText) findViewById(R.id.edit_phone);
        codeInput = (EditText) findViewById(R.id.edit_code);
        passwordInput = (EditText) findViewById(R.id.edit_password);
        // Both this field and the invitation field are made visible in code, whatever the layout
        // sets.
        passwordInput.setVisibility(View.VISIBLE);
        invitationInput = (EditText) findViewById(R.id.edit_invita);
        invitationInput.setVisibility(View.VISIBLE);
        verifyCodeInput = (EditText) findViewById(R.id.verify_code);
        progressView = (ProgressBar) findViewById(R.id.register_progress);

        captchaImage = (ImageView) findViewById(R.id.image);
        // Memory and disk caching are off, so each display call requests the captcha url again
        // rather than reusing a cached image.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image_square)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(false).cacheOnDisc(false).build();
        ImageLoader.getInstance().displayImage(ApiUrls.getInstance(this).getSeccodeUrl(), captchaImage, imageOptions);
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoader.getInstance().displayImage(ApiUrls.getInstance(RegisterActivity.this).getSeccodeUrl(),
                        captchaImage, imageOptions);
            }
        });

        getCodeButton = (TextView) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed phone and the untrimmed captcha text. The button stays enabled
                // until message 0 arrives, so it can be tapped again in the meantime.
                if (isPhoneValid()) {
                    registering = true;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("phone", phoneInput.getText().toString().trim()));
                    params.add(new BasicNameValuePair("seccode", verifyCodeInput.getText().toString()));
                    new VerifyCodeTask(RegisterActivity.this, RegisterActivity.this).execute(new List[]{params});
                }
            }
        });

        submitButton = (TextView) findViewById(R.id.btn_register);
        submitButton.setText(R.string.signup_signup);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    // Disabling the button stops a second submit while the request runs. Nothing
                    // in this class re-enables it or hides the progress bar; both are reachable
                    // through getSubmitButton and getProgressView.
                    progressView.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(false);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("phone", phoneInput.getText().toString().trim()));
                    params.add(new BasicNameValuePair("code", codeInput.getText().toString().trim()));
                    params.add(new BasicNameValuePair("password", passwordInput.getText().toString()));
                    // The invitation code is always sent, as an empty value when the field is
                    // blank.
                    params.add(new BasicNameValuePair("invite", invitationInput.getText().toString().trim()));
                    new SubmitRegistrationTask(RegisterActivity.this).execute(new List[]{params});
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.login_phone_quick);
        setHeaderTitle(getString(R.string.phone_register));
        // Shows the right button, action 5, which onTitleBarAction turns into the switch to email
        // registration.
        setRightButtonText("邮箱注册");
        // Bound before initViews, so onMessage gets messages from the first code request onward.
        handler.setListener(this);
        initViews();
    }

    /**
     * The right button opens the email registration, whose own right button comes back here.
     */
    @Override
    protected void onTitleBarAction(int action) {
        // Overriding this hook cuts the chain, so title bar clicks never reach BaseActivity's back
        // handling in onStateChanged. Back is handled here instead, and every action other than 4
        // and 5 does nothing.
        if (action == 4) {
            finish();
        } else if (action == 5) {
            startActivity(new Intent(this, EmailRegisterActivity.class));
            // Finishing after the start makes the two registration screens replace each other
            // instead of piling up on the back stack.
            finish();
        }
    }
}
