/*
 * Reloads the deal page when its scroll view is pulled down. It asks the activity to load its
 * current deal id again, with the third argument set to true.
 */
package unnamed;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pelsator.www.function.deal.DealDetailActivity;

public final class DealDetailRefreshListener implements OnRefreshListener<ScrollView>
{
    final DealDetailActivity activity;

    public DealDetailRefreshListener(DealDetailActivity dealdetailactivity)
    {
        activity = dealdetailactivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pulltorefreshbase)
    {
        DealDetailActivity.loadDeal(activity, DealDetailActivity.getDealId(activity), true);
    }
}
