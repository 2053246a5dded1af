/*
 * Holds the animated view of GroupBuyAdapter's footer row, which getView relabels and restarts.
 */
package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

public class LoadingFooterHolder {
	PointsLoopView loopView;
	final GroupBuyAdapter adapter;

	public LoadingFooterHolder(GroupBuyAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
