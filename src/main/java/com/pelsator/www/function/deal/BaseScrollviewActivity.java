/*
 * Base screen for detail pages that sets the deal_detail layout and exposes its root layout and
 * pull-to-refresh scroll view to subclasses; the back key closes the screen.
 */
package com.pelsator.www.function.deal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

public class BaseScrollviewActivity extends BaseActivity {

    /**
     * Pull-to-refresh scroll view of the detail layout
     */
    protected PullToRefreshScrollView scrollView;

    protected LinearLayout rootView;

    @Override
    protected void handleBackKey(int keyCode)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.deal_detail);

        // Both views are looked up after setContentLayout, so subclasses can use them once
        // super.onCreate returns.
        rootView = (LinearLayout) findViewById(R.id.root_cart_view);
        scrollView = (PullToRefreshScrollView) this
                .findViewById(R.id.pull_scrollview);
    }

}
