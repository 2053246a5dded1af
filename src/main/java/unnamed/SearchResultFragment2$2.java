package unnamed;

import android.widget.AbsListView;

/**
 * Paging scroll handler for SearchResultFragment2, with the same rule as SearchResultFragment.
 */
class SearchResultFragment2$2 implements AbsListView.OnScrollListener {
    final SearchResultFragment2 fragment;

    SearchResultFragment2$2(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when a total is known, the adapter holds fewer rows than it, and
        // the last row is on screen.
        if(this.fragment.pageData != null && this.fragment.pageData.total != 0 && totalItemCount < this.fragment.pageData.total) {
            int lastItem = firstVisibleItem + visibleItemCount;
            if(totalItemCount - lastItem == 0) {
                this.fragment.loadNextPage();
            }
        }

    }
}
