package unnamed;

import android.os.AsyncTask;

import com.pelsator.www.citylist.CityListActivity;

import java.util.Collections;
import java.util.Comparator;

/**
 * Loads the city list, sorts it and fills the adapter.
 */
public class CityListLoadTask extends AsyncTask {
    private CityResponse response;
    final CityListActivity activity;

    public CityListLoadTask(CityListActivity citylistactivity) {
        super();
        activity = citylistactivity;
    }

    protected String loadCities(Void avoid[])
    {
        response = DataRepository.getInstance(activity).fetchCities();
        return response.status;
    }

    protected void handleCitiesResult(String s)
    {
        if(s.equals("ok"))
        {
            // The response list is stored and then sorted in place, so the stored list itself ends
            // up ordered.
            CityListActivity.setAllCities(activity, response.cities);
            Collections.sort(CityListActivity.getAllCities(activity), new Comparator() {

                // Orders by pinyin spelling of the name, so Chinese names sort alphabetically by
                // sound.
                public int compareCities(City product, City product1)
                {
                    return CommonUtils.toPinyin(product.name).compareTo(CommonUtils.toPinyin(product1.name));
                }

                @Override
                public int compare(Object obj, Object obj1)
                {
                    return compareCities((City)obj, (City)obj1);
                }

            });
            activity.getAdapter().setCities(CityListActivity.getAllCities(activity));
            activity.getAdapter().notifyDataSetChanged();
            // 8 is View.GONE; on the error path the loading view stays visible.
            CityListActivity.getLoadingView(activity).setVisibility(8);
            // Called after the adapter is filled, so the located city can be found among the
            // loaded entries.
            CityListActivity.matchLocatedCityOnly(activity);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(response.errorCode), 0);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadCities(java.util.Arrays.copyOf(aobj, aobj.length, Void[].class));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleCitiesResult((String)obj);
    }
}
