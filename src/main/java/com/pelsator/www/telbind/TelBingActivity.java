/*
 * Binds a phone to the account in two steps: the get-code button sends an 11-character phone to
 * TelBindCodeTask, and the bind button sends the phone and the code to TelBindTask. The tasks
 * reach the dialogs, the message handler and the verifying flag through the static accessors. The
 * handler routes messages to onMessage, which runs the resend countdown. Binding is refused with a
 * toast until verifying is set and a code is typed. The success dialog closes the screen with
 * RESULT_OK.
 */
package com.pelsator.www.telbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import unnamed.CommonUtils;
import unnamed.MessageHandler;
import unnamed.MessageListener;
import unnamed.TelBindTask;
import unnamed.TelBindCodeTask;

/**
 * Binds a phone to the account: a code is sent to the phone, and the phone with that code binds
 * it.
 */
public class TelBingActivity extends BaseActivity implements MessageListener {

    private EditText phoneInput;

    private EditText codeInput;

    private TextView getCodeButton;

    private AlertDialog successDialog;

    private AlertDialog errorDialog;

    /**
     * Delivers its messages to onMessage once setListener is called in onCreate.
     */
    private MessageHandler handler = new MessageHandler();

    /**
     * False at start; the bind button refuses to bind until setVerifying sets it to true.
     */
    private boolean verifying = false;

    /**
     * Seconds left before a new code can be requested; 0 until message 0 arrives.
     */
    private int countdown = 0;

    // Accessors used by TelBindTask and TelBindCodeTask.
    public static AlertDialog getSuccessDialog(TelBingActivity activity) {
        return activity.successDialog;
    }

    public static AlertDialog getErrorDialog(TelBingActivity activity) {
        return activity.errorDialog;
    }

    public static MessageHandler getHandler(TelBingActivity activity) {
        return activity.handler;
    }

    public static boolean setVerifying(TelBingActivity activity, boolean verifying) {
        activity.verifying = verifying;
        return verifying;
    }

    /**
     * Message 0 starts a 60 second countdown on the get-code button; 1 and 2 tick it.
     */
    @Override
    public void onMessage(int what) {
        // Message 0 sets 60 and sends 2. Case 2 lowers the count to 59, shows (59) and sends 1,
        // and case 1 sends 2 one second later. This repeats down to (1), and the next 2 finds
        // countdown 1, so it restores the label and enables the button, 59 seconds after message
        // 0.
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

    /**
     * Returns the trimmed phone only when it has exactly 11 characters; otherwise it shows a toast
     * and returns null, and it does not check that the characters are digits.
     */
    private String getPhone() {
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() != 11) {
            CommonUtils.showToast(this, R.string.signup_phone_error, Toast.LENGTH_LONG);
            return null;
        }
        return phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.login_phone_quick);
        setHeaderTitle(getString(R.string.phonebinder_bind));
        // Routes the handler's messages to onMessage.
        handler.setListener(this);

        // Unlike OrderPhoneBindActivity, this screen keeps the code field and the get-code button
        // visible.
        findViewById(R.id.verify_code).setVisibility(View.GONE);
        findViewById(R.id.image).setVisibility(View.GONE);
        findViewById(R.id.register_progress).setVisibility(View.GONE);
        findViewById(R.id.user_agreement_text_link).setVisibility(View.GONE);

        successDialog = new AlertDialog.Builder(this).setCancelable(false).setMessage("绑定成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tells the caller that the phone is bound, then closes the screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                }).create();
        // Has no message of its own, and its OK button only closes it.
        errorDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setPositiveButton("确定", null).create();

        phoneInput = (EditText) findViewById(R.id.edit_phone);
        codeInput = (EditText) findViewById(R.id.edit_code);
        getCodeButton = (TextView) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getPhone();
                if (phone != null) {
                    // Each valid tap sends a request, and the button stays enabled until onMessage
                    // receives 0.
                    new TelBindCodeTask(TelBingActivity.this, TelBingActivity.this).execute(phone);
                }
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getPhone();
                if (phone == null) {
                    return;
                }
                String code = codeInput.getText().toString().trim();
                // Binding needs an accepted code request (verifying true) and a non-empty code;
                // otherwise the user is told to get a code first.
                if (!verifying || code.length() < 1) {
                    CommonUtils.showToast(TelBingActivity.this, R.string.signup_send_first, Toast.LENGTH_LONG);
                    return;
                }
                // The phone and the code are passed to the task in that order.
                new TelBindTask(TelBingActivity.this, TelBingActivity.this).execute(phone, code);
            }
        });
    }
}
