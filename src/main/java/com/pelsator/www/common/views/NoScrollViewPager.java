/*
 * A ViewPager whose swiping is switched off. scrollLocked starts true and nothing here changes it,
 * so both touch hooks return false and pages change only through setCurrentItem.
 */
package com.pelsator.www.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * no Scroll viewPager
 *
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollLocked = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        // Returning false without calling super lets the touch pass on to the child pages instead
        // of being taken as a swipe.
        return scrollLocked ? false : super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return scrollLocked ? false : super.onTouchEvent(motionEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
