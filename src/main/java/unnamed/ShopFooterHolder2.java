package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

/**
 * Footer holder belonging to OrderListAdapter, holding its loading dots view.
 */
public class ShopFooterHolder2 {
	final OrderListAdapter owner;
	PointsLoopView pointsView;

	public ShopFooterHolder2(OrderListAdapter orderListAdapter){
		owner = orderListAdapter;
	}
}
