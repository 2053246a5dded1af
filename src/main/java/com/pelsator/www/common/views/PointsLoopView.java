/*
 * A TextView that animates by running a DotsAnimator through a Handler. startLoop posts it once
 * after loopDelayMs, stopLoop removes any pending post, and restartLoop does both in that order.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.DotsAnimator;

public class PointsLoopView extends TextView{
    public int step = 1;//表示要加上的点
    public String text = "";//当前的
    public Runnable loopRunnable;
    public Handler handler;//内部的定时器
    /**
     * This is static, so changing it alters the delay for every instance.
     */
    public static int loopDelayMs=600;

    public void setLoopText(String str) {
        text = str;
        this.setText(str);
    }

    private void initLoop() {
        text = this.getText().toString();
        // In a constructor the view has not been laid out yet, so getWidth() is 0 and this sets
        // the width to 150 pixels.
        this.setWidth(this.getWidth() + 150);
        handler = new Handler();
        loopRunnable = new DotsAnimator(this);
    }


    public final void stopLoop() {
        if (handler !=null) {
            handler.removeCallbacks(loopRunnable);
        }
    }

    public final void startLoop() {
        if (handler != null) {
            handler.postDelayed(loopRunnable, loopDelayMs);
        }
    }

    public final void restartLoop() {
        stopLoop();
        startLoop();
    }


    public PointsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoop();
    }

    public PointsLoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoop();
    }
}
