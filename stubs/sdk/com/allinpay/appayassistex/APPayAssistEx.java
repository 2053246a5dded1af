package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Allinpay SDK's APPayAssistEx (billing): starts the stand-in APPayActivity for a
 * result (request code 1356) with the order data; that activity answers unpaid. Only a test may set
 * testResult, e.g. to "allinpay_pay_success".
 */
public class APPayAssistEx {
    public static final int REQUESTCODE = 1356;
    public static String testResult = "allinpay_pay_fail";

    public static void startPay(Activity activity, String payData, String mode) {
        Intent intent = new Intent(activity, APPayActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUESTCODE);
    }
}
