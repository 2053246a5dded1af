/*
 * Supplies the route-plan pager with three pages, each a new RoutePlanFragment built from the
 * activity's current seller. getItem passes the seller plus the page index as the "type" argument,
 * so pages 0, 1 and 2 get types 0, 1 and 2. Every page title is an empty string.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsator.www.function.map.RoutePlanActivity;

/**
 * Support class for main view pager of RoutePlanActivity.
 *
 */

public class RoutePlanPagerAdapter extends FragmentPagerAdapter{
	
	/**
	 * Adapter for three route tabs, each a RoutePlanFragment for the same seller.
	 */
	final RoutePlanActivity activity;
	
	public RoutePlanPagerAdapter(RoutePlanActivity activity,FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new RoutePlanFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("seller", activity.seller);
		// A position outside 0 to 2 would leave "type" unset; getCount keeps positions inside that
		// range.
		switch (position) {
		case 0:
			bundle.putInt("type", 0);
			break;
		case 1:
			bundle.putInt("type", 1);
			break;
		case 2:	
			bundle.putInt("type", 2);
			break;
		default:
			break;
		}
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public int getCount() {
		return 3;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

}
