package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh handler for SellerSearchFragment; it reloads with replace set.
 */
class SellerSearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SellerSearchFragment fragment;

    SellerSearchRefreshListener(SellerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // With replace true this runs even while the spinner shows, and the result overwrites the
        // list.
        this.fragment.loadData(true, null);
    }
}
