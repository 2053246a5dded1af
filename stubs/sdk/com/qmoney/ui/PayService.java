package com.qmoney.ui;

import android.content.Intent;

import com.qmoney.third.PayRequest;

/**
 * Stand-in for the 99bill (qmoney) SDK's PayService (billing): no payment is made. pay sends the
 * request's return activity (brought to the top, so its onNewIntent runs) the extras "orderId" and
 * "payResult" = testResult, by default "0" (cancelled). Only a test may set testResult, e.g. "1" (paid).
 */
public class PayService {
    public static String testResult = "0";

    public static void pay(PayRequest request) {
        Intent intent = new Intent(request.context, request.returnActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("orderId", request.orderInfo.getOrderId());
        intent.putExtra("payResult", testResult);
        request.context.startActivity(intent);
    }
}
