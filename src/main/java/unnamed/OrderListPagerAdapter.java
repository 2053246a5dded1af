/*
 * Supplies the order-list tabs from fragments that the tab activity keeps in its fragments array.
 * Each tab gets an "arg" filter, which OrderListFragment reads as its status and sends as the
 * "paid" parameter. The tab count and the titles come from the activity's titles array.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsator.www.function.order.OrderListTabActivity;

public class OrderListPagerAdapter extends FragmentPagerAdapter {
	final OrderListTabActivity activity;
	
	public OrderListPagerAdapter(OrderListTabActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return OrderListTabActivity.getTitles(activity).length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = activity.fragments[position];
		Bundle bundle = new Bundle();
		// Positions 0 to 3 map to all, no, yes and refund. Any other position gets an empty
		// bundle, so its status is null and no "paid" filter is sent.
		switch (position) {
		case 0:
			bundle.putString("arg", "all");
			break;
		case 1:
			bundle.putString("arg", "no");
			break;
		case 2:
			bundle.putString("arg", "yes");
			break;
		case 3:
			bundle.putString("arg", "refund");
			break;
		default: break;
		}
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			// position % length equals position whenever the array is longer than position. For
			// example, 2 % 4 = 2.
			return OrderListTabActivity.getTitles(activity)[position % OrderListTabActivity.getTitles(activity).length]; 
		case 1:
			return OrderListTabActivity.getTitles(activity)[position % OrderListTabActivity.getTitles(activity).length]; 
		case 2:
			return OrderListTabActivity.getTitles(activity)[position % OrderListTabActivity.getTitles(activity).length]; 
		case 3:
			return OrderListTabActivity.getTitles(activity)[position % OrderListTabActivity.getTitles(activity).length]; 
		default: return "";
		}
	}
}
