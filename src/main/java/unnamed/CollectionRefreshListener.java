/*
 * Handles pull-to-refresh on the favorites list. When CacheHolder.isSet reports true, it calls
 * loadCollection(true, null) and turns off scrolling during the refresh. Otherwise it ends the
 * refresh indicator without loading.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pelsator.www.collection.CollectionListActivity;

public final class CollectionRefreshListener implements OnRefreshListener<ListView> {
    final CollectionListActivity activity;

    public CollectionRefreshListener(CollectionListActivity collectionlistactivity) {
        super();
        activity = collectionlistactivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        if(CacheHolder.isSet(activity))
        {
            activity.loadCollection(true, null);
            CollectionListActivity.getPullToRefreshView(activity).setScrollingWhileRefreshingEnabled(false);
        } else
        {
            // onRefreshComplete is posted to the list container, not called inside onRefresh, so
            // it runs after the refresh callback has returned.
            CollectionListActivity.getListContainer(activity).post(new Runnable() {
                @Override
                public void run() {
                    CollectionListActivity.getPullToRefreshView(activity).onRefreshComplete();
                }

            });
        }
    }
}
