/*
 * Supplies the search tabs. Position 0 gets a SearchResultFragment and position 1 a
 * SellerSearchFragment. Each is created with the activity's keyword under "arg", which the
 * fragment reads in onCreateView. The tab count and titles come from the activity's tab-title
 * array.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsator.www.function.search.SearchListTabActivity;

public class SearchPagerAdapter extends FragmentPagerAdapter{
	final SearchListTabActivity activity;
	public SearchPagerAdapter(final SearchListTabActivity activity, FragmentManager fm) {
	    super(fm);
		this.activity = activity;
    }

	@Override
	public int getCount() {
		return SearchListTabActivity.getTabTitles(activity).length;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 and 1 are the only ones that create a fragment.
		Fragment fragment=null;
		Bundle bundle = new Bundle();

		switch(position){
		case 0:
			fragment = new SearchResultFragment();
			break;
		case 1://商家
			fragment = new SellerSearchFragment();
			break;
		}

		bundle.putString("arg", SearchListTabActivity.getKeyword(activity));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title="";
		switch(position){
		case 0:
			// While the position is below the array length the modulo leaves it unchanged, e.g. 1
			// % 2 is 1.
			title = SearchListTabActivity.getTabTitles(activity)[position % SearchListTabActivity.getTabTitles(activity).length];
			break;
		case 1:
			title = SearchListTabActivity.getTabTitles(activity)[position % SearchListTabActivity.getTabTitles(activity).length];
			break;
		}
		return title;
	}

}
