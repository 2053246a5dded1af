/*
 * When run, makes the city list activity's float view invisible, keeping its layout space, and
 * does nothing if that view is null.
 */
package unnamed;

import android.view.View;

import com.pelsator.www.citylist.CityListActivity;

public class HideViewRunnable implements Runnable {

	private CityListActivity activity;

	public HideViewRunnable(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.getFloatView() != null)
			this.activity.getFloatView().setVisibility(View.INVISIBLE);
	}

}
