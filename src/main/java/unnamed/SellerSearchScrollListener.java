package unnamed;

import android.widget.AbsListView;

/**
 * Paging scroll handler for SellerSearchFragment, with the same rule as SearchResultFragment.
 */
class SellerSearchScrollListener implements AbsListView.OnScrollListener {
    final SellerSearchFragment fragment;

    SellerSearchScrollListener(SellerSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Paging depends only on the positions passed to onScroll, so state changes need nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when a total is known, the adapter holds fewer rows than it, and
        // the last row is on screen.
        if(this.fragment.pageData != null && this.fragment.pageData.total != 0 && totalItemCount < this.fragment.pageData.total) {
            int lastItem = firstVisibleItem + visibleItemCount;
            // With first row 15, 5 visible and 20 in the adapter, 20 - 20 = 0, so the next page
            // loads if total is above 20.
            if(totalItemCount - lastItem == 0) {
                this.fragment.loadNextPage();
            }
        }

    }
}
