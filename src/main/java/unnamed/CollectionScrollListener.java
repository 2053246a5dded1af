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
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Loads more only when the total item count is greater than the collection's non-zero
        // page size and the last row is visible (first + visible == total).
        if(CollectionListActivity.getCollectionList(activity) != null && CollectionListActivity.getCollectionList(activity).pageSize != 0 && totalItemCount > CollectionListActivity.getCollectionList(activity).pageSize && totalItemCount - (firstVisibleItem + visibleItemCount) == 0)
            activity.loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
