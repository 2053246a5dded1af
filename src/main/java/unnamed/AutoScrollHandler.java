/*
 * Drives the pager's auto-scroll loop: each message with what 0 scrolls one page using the
 * auto-scroll duration factor, restores the normal factor, then has the pager schedule the next
 * message after its interval.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.pelsator.www.common.views.AutoScrollViewPager;

/**
 * 自动滚动的Handler
 * 
 */
public class AutoScrollHandler extends Handler {

	public AutoScrollHandler(AutoScrollViewPager pager) {
		this.pager = pager;
	}

	final AutoScrollViewPager pager;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			pager.mScroller.setScrollDurationFactor(pager.mAutoScrollDurationFactor);
			pager.scrollOnce();
			pager.mScroller.setScrollDurationFactor(pager.mScrollDurationFactor);
			pager.sendScrollMessage(pager.mInterval);
			break;
		default:
			break;
		}
	}
}
