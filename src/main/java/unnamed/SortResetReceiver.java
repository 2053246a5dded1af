/*
 * On the new-deal push action, resets the deal list's sort to "recent", sets the toolbar sort
 * button's label to match and triggers a refresh, so the list reloads under the new sort. Other
 * actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.pelsator.www.DealActivity;
import com.pelsator.www.R;

public class SortResetReceiver extends BroadcastReceiver{

	final DealActivity activity;
	public SortResetReceiver(DealActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.pelsator.www.action.ACTION_PUSH_NEW_DEAL")) {// 新专题排序重置
			// The sort is set before the refresh is triggered, so the reload uses "recent".
			DealActivity.setSort(activity, "recent");
			((Button) activity.findViewById(R.id.toolbar_bt_sort)).setText("最新");
			DealActivity.triggerRefresh(activity);
		}
	}

}
