/*
 * Pull-to-refresh listener for the deal list. Each pull asks the activity to reload its first page
 * and turns off scrolling while the refresh runs. The public constructor ignores its second
 * argument and delegates to the private one.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pelsator.www.DealActivity;

public final class DealRefreshListener implements OnRefreshListener<ListView>{
	final DealActivity activity;
	private DealRefreshListener(DealActivity activity) {
		this.activity = activity;
	}
	public DealRefreshListener(DealActivity activity, Object ignored) {
		this(activity);
	}
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		DealActivity.triggerLoadFirstPage(activity);
		DealActivity.getListView(activity).setScrollingWhileRefreshingEnabled(false);
	}

}
