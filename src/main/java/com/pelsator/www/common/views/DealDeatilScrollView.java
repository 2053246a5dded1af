package com.pelsator.www.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import unnamed.PositionListener;

/**
 * Scroll view of the deal detail page; it reports each new scroll position to its
 * PositionListener, so the page can keep its floating bar in place.
 */
public class DealDeatilScrollView extends ScrollView {

    private PositionListener positionListener;

    public DealDeatilScrollView(Context context) {
        super(context);
    }

    public DealDeatilScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DealDeatilScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // No listener set means scrolls are not reported.
        if (positionListener != null) {
            positionListener.onScrollYChanged(t);
        }
    }

    /**
     * The pull-to-refresh scroll view of the deal detail layout, whose refreshable view is a
     * DealDeatilScrollView. In a layout: {@code <view class="com.pelsator.www.common.views.DealDeatilScrollView$PullToRefresh" ...>}.
     */
    public static class PullToRefresh extends PullToRefreshScrollView {

        public PullToRefresh(Context context) {
            super(context);
        }

        public PullToRefresh(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
            // attrs are handed on, so attributes from the layout apply to the inner scroll view
            // too.
            ScrollView scrollView = new DealDeatilScrollView(context, attrs);
            // Gets the same id the library gives its own refreshable scroll view.
            scrollView.setId(com.handmark.pulltorefresh.library.R.id.scrollview);
            return scrollView;
        }
    }
}
