package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh handler for SearchResultFragment2; it reloads with replace set.
 */
class SearchResultFragment2$1 implements SwipeRefreshLayout.OnRefreshListener {
    final SearchResultFragment2 fragment;

    SearchResultFragment2$1(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadData(true, null);
    }
}
