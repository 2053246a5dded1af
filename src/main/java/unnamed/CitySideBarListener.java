/*
 * Drives a CityListActivity from side bar events: a letter scrolls the list to its section and
 * shows it uppercased in the float view, and hiding is delayed.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.citylist.CityListActivity;

public class CitySideBarListener implements SideBarListener
{
	private CityListActivity activity;

	public
	CitySideBarListener (CityListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void hideOverlay ()
	{
		if (this.activity != null)
		{
			// Removing any pending hide first makes repeated calls restart the 500 ms delay
			// instead of queueing several hides.
			this.activity.getHandler().removeCallbacks(this.activity.getHideFloatViewRunnable());
			this.activity.getHandler().postDelayed(this.activity.getHideFloatViewRunnable(), 500);
		}
	}

	@Override
	public void showLetter (char letter)
	{
		if (this.activity != null)
		{
			this.activity.setFiltering(true);
			int position = this.activity.getAdapter().getPositionForSection(letter);
			this.activity.getListView().setSelectionFromTop(position, 0);
			this.activity.getFloatView().setText(String.valueOf(letter).toUpperCase());
			this.activity.getFloatView().setVisibility(View.VISIBLE);
		}
	}
}
