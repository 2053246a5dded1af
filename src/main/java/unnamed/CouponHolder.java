/*
 * Caches one coupon row's title, code, order, expiry and count views for CouponListAdapter.
 */
package unnamed;

import android.widget.TextView;

class CouponHolder {
	final CouponListAdapter owner;
	TextView titleView;
	TextView passwordView;
	TextView orderIdView;
	TextView timeView;
	TextView countView;

	CouponHolder(CouponListAdapter couponListAdapter){
		owner = couponListAdapter;
	}
}
