/*
 * Holds the loading view of the cart list's footer row between binds.
 */
package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

public class LoadMoreHolder
{
    final CartListAdapter owner;
    PointsLoopView loadingView;

    public LoadMoreHolder(CartListAdapter owner)
    {
        this.owner = owner;
    }
}
