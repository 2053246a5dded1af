package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter whose page count equals the number of titles given.
 */
public class TitlePagerAdapter extends FragmentPagerAdapter{

	private String[] titles;
	
	// the titles need to specify when initialize
	public TitlePagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	// No fragment is provided for any page
	@Override
	public Fragment getItem(int position) {
		// Returns null for every page, so the pager has no fragment content to show.
		return null;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

}
