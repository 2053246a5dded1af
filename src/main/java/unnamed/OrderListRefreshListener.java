/*
 * Pull-to-refresh handler that reloads the first page of orders and disables scrolling while the
 * refresh runs. onLoadFinished turns scrolling back on.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

final class OrderListRefreshListener implements OnRefreshListener<ListView> {
	final OrderListFragment fragment;
	
	OrderListRefreshListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.reload();
		
		fragment.listView.setScrollingWhileRefreshingEnabled(false);
	}
}
