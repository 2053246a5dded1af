package com.pelsator.www.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

import unnamed.AutoScrollHandler;

/**
 * A ViewPager that moves on to the next page every mInterval milliseconds while it is on screen,
 * going back to the first page after the last. AutoScrollHandler runs the loop; an automatic scroll
 * lasts mAutoScrollDurationFactor times the normal scroll, a swipe mScrollDurationFactor times.
 */
public class AutoScrollViewPager extends ViewPager {

    public long mInterval = 3000;
    public double mAutoScrollDurationFactor = 1.0;
    public double mScrollDurationFactor = 1.0;
    public DurationScroller mScroller;

    private AutoScrollHandler handler;

    /**
     * Scroller whose scroll time is the asked time times a factor.
     */
    public static class DurationScroller extends Scroller {

        /**
         * 1.0 keeps the asked duration unchanged.
         */
        private double scrollDurationFactor = 1.0;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDurationFactor(double factor) {
            this.scrollDurationFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The product is cut to an int, e.g. 250 ms with factor 1.5 gives 375 ms and with 0.3
            // gives 75 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
        }
    }

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new AutoScrollHandler(this);
        // A null interpolator leaves Scroller on its default interpolator.
        mScroller = new DurationScroller(getContext(), null);
        // ViewPager keeps its scroller in a private field; ours takes its place.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls to the next page, or to the first page after the last.
     */
    public void scrollOnce() {
        // With no adapter, or one page or none, there is nothing to move to.
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        setCurrentItem(next < getAdapter().getCount() ? next : 0, true);
    }

    public void sendScrollMessage(long delayTimeInMills) {
        // Dropping the pending message first keeps one scroll queued at most, however often this
        // is called.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop starts when the pager comes on screen, after one full interval.
        sendScrollMessage(mInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while off screen, so the handler does not scroll a detached view.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
