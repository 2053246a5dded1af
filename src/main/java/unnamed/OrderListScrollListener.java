package unnamed;

import android.widget.AbsListView;

/**
 * Starts loading the next page when the list is scrolled to its last item.
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {
	final OrderListFragment fragment;
	
	OrderListScrollListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (fragment.page != null && fragment.page.pageCount != 0) {
			// The next page loads while the current page is before the last one and the last item
			// is visible. The check runs on every scroll callback, so it can fire more than once.
			if (fragment.page.currentPage < fragment.page.pageCount && totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
				fragment.loadNextPage();
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {/* do nothing */}
}
