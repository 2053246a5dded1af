/*
 * Keeps the footer row's loading-dots view so a recycled footer need not look it up again.
 */
package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

public class OrderFooterHolder {
	final OrderListAdapter owner;
	PointsLoopView pointsView;

	public OrderFooterHolder(OrderListAdapter orderListAdapter){
		owner = orderListAdapter;
	}
}
