/*
 * Reacts to the push new-deal broadcast by switching the main tab activity to the weekly
 * recommendation content and then opening the main tab.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsator.www.MainTabActivityb;
import com.pelsator.www.function.deal.WeekRecommendActivity;

public class NewDealReceiver extends BroadcastReceiver {

	final MainTabActivityb activity;
	
	public NewDealReceiver(MainTabActivityb activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.pelsator.www.action.ACTION_PUSH_NEW_DEAL")) {

			activity.showContent("contentActivity0", WeekRecommendActivity.class);
			// Only the group tab is marked selected, and the other three are cleared, so exactly
			// one tab shows as active.
			MainTabActivityb.getGroupTab(activity).setSelected(true);
			MainTabActivityb.getNearbyTab(activity).setSelected(false);
			MainTabActivityb.getMineTab(activity).setSelected(false);
			MainTabActivityb.getSettingsTab(activity).setSelected(false);

			CommonUtils.openMainTab(activity);
		}
	}

}
