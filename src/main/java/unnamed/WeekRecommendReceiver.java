/*
 * Reloads the week-recommend screen's data on every broadcast delivered to it and clears the
 * activity's refreshing flag; which broadcasts arrive depends on how the receiver is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsator.www.function.deal.WeekRecommendActivity;

public class WeekRecommendReceiver
        extends BroadcastReceiver {

    final WeekRecommendActivity activity;

    public WeekRecommendReceiver(WeekRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WeekRecommendActivity.reloadData(activity);
        WeekRecommendActivity.setRefreshing(activity, false);
    }
}
