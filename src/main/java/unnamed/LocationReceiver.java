/*
 * Reacts on the city-list screen to the broadcasts from LocationListener. A success action matches
 * the located city and calls setGpsState with 0. A failure action shows the locate-failure state
 * only while isGpsLocated reports false.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsator.www.citylist.CityListActivity;

public class LocationReceiver extends BroadcastReceiver {
    final CityListActivity activity;

    public LocationReceiver(CityListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(action.equals("tg_location_ok"))
        {
            CityListActivity.matchLocatedCityOnly(activity);
            CityListActivity.setGpsState(activity, 0);
        } else
        if(action.equals("tg_location_fail") && !CityListActivity.isGpsLocated(activity))
            CityListActivity.showLocateFailure(activity);
    }
}
