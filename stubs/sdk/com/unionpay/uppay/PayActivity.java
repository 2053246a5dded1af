package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay SDK's PayActivity (billing): takes no payment; it finishes at once with
 * RESULT_OK and the extra "pay_result" = testResult, by default "cancel". Only a test may set
 * testResult, e.g. to "success".
 */
public class PayActivity extends Activity {
    public static String testResult = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", testResult));
        finish();
    }
}
