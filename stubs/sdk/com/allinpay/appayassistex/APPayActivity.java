package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Allinpay pay screen (billing): takes no payment; it finishes at once with result
 * code 1356 and the extra "result" = {"allinpay_pay_res": APPayAssistEx.testResult}, by default
 * "allinpay_pay_fail".
 */
public class APPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(APPayAssistEx.REQUESTCODE,
                new Intent().putExtra("result", "{\"allinpay_pay_res\":\"" + APPayAssistEx.testResult + "\"}"));
        finish();
    }
}
