/*
 * Loads the city list off the UI thread and puts it on the city-list screen. doInBackground
 * narrows its Object arguments to Void and calls loadCities, which keeps the repository response
 * in a field and returns its status. onPostExecute passes that status to handleCitiesResult on the
 * UI thread. On "ok" the cities are sorted, given to the adapter and the located city is matched;
 * any other status shows the message for the response's error code.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.citylist.CityListActivity;

import java.util.Collections;
import java.util.Comparator;

public class CityListLoadTask extends AsyncTask {
    private CityResponse response;
    final CityListActivity activity;

    public CityListLoadTask(CityListActivity citylistactivity) {
        super();
        activity = citylistactivity;
    }

    protected String loadCities(Void params[])
    {
        response = DataRepository.getInstance(activity).fetchCities();
        return response.status;
    }

    protected void handleCitiesResult(String status)
    {
        if(status.equals("ok"))
        {
            CityListActivity.setAllCities(activity, response.cities);
            // Collections.sort reorders in place the list returned by getAllCities, and the
            // adapter is then given getAllCities again.
            Collections.sort(CityListActivity.getAllCities(activity), new Comparator() {

                public int compareCities(City city1, City city2)
                {
                    // Cities are ordered by the strings CommonUtils.toPinyin returns for their
                    // names, not by the raw names.
                    return CommonUtils.toPinyin(city1.name).compareTo(CommonUtils.toPinyin(city2.name));
                }

                @Override
                public int compare(Object obj, Object obj1)
                {
                    return compareCities((City)obj, (City)obj1);
                }

            });
            activity.getAdapter().setCities(CityListActivity.getAllCities(activity));
            activity.getAdapter().notifyDataSetChanged();
            // On the error path the loading view stays visible.
            CityListActivity.getLoadingView(activity).setVisibility(View.GONE);
            CityListActivity.matchLocatedCityOnly(activity);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadCities(java.util.Arrays.copyOf(params, params.length, Void[].class));
    }

    @Override
    protected void onPostExecute(Object status)
    {
        handleCitiesResult((String)status);
    }
}
