package com.qmoney.tools;

import com.qmoney.third.OrderInfo;

/** Stand-in for the 99bill (qmoney) SDK's FusionField: the SDK's shared state, here the current order. */
public class FusionField {
    public static OrderInfo orderInfo;
}
