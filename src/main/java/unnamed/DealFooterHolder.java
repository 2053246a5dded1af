package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

/**
 * Holds the animated loading indicator of the deal footer row.
 */
public class DealFooterHolder {

	final DealListAdapter owner;
	PointsLoopView pointsView;

	public DealFooterHolder(DealListAdapter dealListAdapter){
		owner = dealListAdapter;
	}
}
