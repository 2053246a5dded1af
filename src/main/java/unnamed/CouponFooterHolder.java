/*
 * Keeps the coupon list footer's animated loading view in the footer row's tag.
 */
package unnamed;

import com.pelsator.www.common.views.PointsLoopView;

public class CouponFooterHolder {

	final CouponListAdapter owner;
	PointsLoopView pointsView;

	public CouponFooterHolder(CouponListAdapter couponListAdapter){
		owner = couponListAdapter;
	}
}
