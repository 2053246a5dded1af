/*
 * Keeps the footer's loading view so a recycled footer row can restart its animation without a
 * lookup.
 */
package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

public class FooterViewHolder {
    PointsLoopView loadingView;
    final CommentListAdapter adapter;

    public FooterViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

}
