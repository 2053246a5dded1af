package com.qmoney.ui;

/**
 * Stand-in for the 99bill (qmoney) SDK's own resource table: its color gray, here the framework's
 * dark gray.
 */
public final class R {
    public static final class color {
        public static final int gray = android.R.color.darker_gray;
    }
}
