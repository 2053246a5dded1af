package com.qmoney.ui;

/**
 * Stand-in for the 99bill (qmoney) SDK's own resource table. The code passes R.color.gray to
 * AnimationUtils.loadAnimation, where the SDK's number stood for an animation, so here it names a
 * framework animation (fade in).
 */
public final class R {
    public static final class color {
        public static final int gray = android.R.anim.fade_in;
    }
}
