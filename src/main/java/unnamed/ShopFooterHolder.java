/*
 * Keeps the shop list footer's loading view in its row tag.
 */
package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

public class ShopFooterHolder {
	final ShopListAdapter owner;
	PointsLoopView pointsView;

	public ShopFooterHolder(ShopListAdapter shopListAdapter){
		owner = shopListAdapter;
	}
}
