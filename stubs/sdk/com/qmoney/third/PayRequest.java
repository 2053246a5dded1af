package com.qmoney.third;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the 99bill (qmoney) SDK's PayRequest (billing): who pays, for which order, and the
 * activity the answer goes back to.
 */
public class PayRequest {
    public final Context context;
    public final Class<?> returnActivity;
    public final OrderInfo orderInfo;

    public PayRequest(Context context, Class<?> returnActivity, View view, String packageName, String className,
                      String mebCode, String merchantId, String partnerUserId, String phone, String email,
                      String cardType, String extra, String serverUrl, OrderInfo orderInfo) {
        this.context = context;
        this.returnActivity = returnActivity;
        this.orderInfo = orderInfo;
    }
}
