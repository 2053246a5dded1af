package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (billing): no payment is made. pay answers the Alipay result
 * string "resultStatus={CODE};memo={...};result={}" with CODE testResult, by default 6001 (the user
 * cancelled). Only a test may set testResult, e.g. to "9000" (paid).
 */
public class PayTask {
    public static String testResult = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, ignoring orderInfo.
     */
    public String pay(String orderInfo) {
        String memo = "6001".equals(testResult) ? "用户中途取消" : "";
        return "resultStatus={" + testResult + "};memo={" + memo + "};result={}";
    }
}
