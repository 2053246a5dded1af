/*
 * Lets a seller enter a coupon number and password and hands both to VerifyCouponTask. verify
 * first removes every space, refuses empty fields with a toast, and shows a progress message
 * before the request starts. The form is built in code, and onActivityResult clears it when a
 * later screen returns RESULT_OK.
 */
package com.pelsator.www.function.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.VerifyCouponTask;

/**
 * A seller checks a coupon by its number and password; a usable one opens its detail to be
 * consumed.
 */
public class VerifyCouponActivity extends BaseActivity {

    private EditText numberInput;

    private EditText passwordInput;

    private void verify() {
        // Every space is removed, not just those at the ends, so 1234 5678 is sent as 12345678.
        String number = numberInput.getText().toString().replace(" ", "");
        String password = passwordInput.getText().toString().replace(" ", "");
        // If either field is empty after stripping, verify stops here with a toast and sends no
        // request; a field holding only spaces counts as empty.
        if (number.length() < 1 || password.length() < 1) {
            CommonUtils.showToast(this, "请输入券号和密码", Toast.LENGTH_SHORT);
            return;
        }
        showProgress("正在验证，请稍后...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("number", number));
        params.add(new BasicNameValuePair("password", password));
        // The activity is passed as both of the task's constructor arguments.
        new VerifyCouponTask(this, this).execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A consumed coupon leaves the form empty for the next one.
        if (resultCode == RESULT_OK) {
            numberInput.setText("");
            passwordInput.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        numberInput = new EditText(this);
        numberInput.setHint("券号");
        // The number input type gives both fields a numeric keyboard.
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(numberInput);
        passwordInput = new EditText(this);
        passwordInput.setHint("密码");
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(passwordInput);
        Button verifyButton = new Button(this);
        verifyButton.setText("验证");
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
        root.addView(verifyButton);
        setContentView(root);
        // The title is built at runtime from AppConstants.appName.
        setTitle("验证" + unnamed.AppConstants.appName + "券");
    }
}
