package unnamed;

import android.widget.AbsListView;

import com.pelsator.www.collection.CollectionListActivity;

public class CollectionScrollListener implements android.widget.AbsListView.OnScrollListener {
    final CollectionListActivity activity;

    public CollectionScrollListener(CollectionListActivity collectionlistactivity) {
        super();
        activity = collectionlistactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // Loads more only when the total item count k is greater than the collection's non-zero
        // page size and the last row is visible (first + visible == total).
        if(CollectionListActivity.getCollectionList(activity) != null && CollectionListActivity.getCollectionList(activity).pageSize != 0 && k > CollectionListActivity.getCollectionList(activity).pageSize && k - (i + j) == 0)
            activity.loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
