/*
 * Fetches the hot products for the current city and pushes them into the week-recommend activity.
 * onPreExecute clears the loaded flag and empties the city deal container. doInBackground fetches
 * into the result field and returns its status. showDeals then sets the loaded flag and refreshes
 * views, and either stores the products or toasts the message for the response's error code.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.deal.WeekRecommendActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CityLoadTask
        extends AsyncTask<Void, Integer, String> {

    final WeekRecommendActivity activity;
    private ProductListResponse result;

    public CityLoadTask(WeekRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String status;
        List<NameValuePair> cityParams = new ArrayList<NameValuePair>();
        cityParams.add(new BasicNameValuePair("city",
                ValueUtils.getApplication(activity).getCityId()));
        // Fetches only while result is still null, which it is in a freshly constructed task.
        if (result == null) {
            result = DataRepository.getInstance(activity).fetchHotProducts(cityParams);
        }
        status = result.status;
        return status;
    }

    protected void showDeals(String status) {
        WeekRecommendActivity.setCityLoaded(activity, true);
        WeekRecommendActivity.refreshViews(activity);
        if (status.equals("ok")) {

            WeekRecommendActivity.setProducts(activity, result);

        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(activity, errorMessages.getMessage(result.errorCode),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onPreExecute() {
        WeekRecommendActivity.setCityLoaded(activity, false);
        // Earlier deal views are removed before the request so none stay on screen while new data
        // loads.
        WeekRecommendActivity.getCityDealContainer(activity).removeAllViews();
    }

    @Override
    protected void onCancelled() {
        // onPostExecute is not called after cancellation, so the loaded flag is set and views
        // refreshed here instead.
        WeekRecommendActivity.setCityLoaded(activity, true);
        WeekRecommendActivity.refreshViews(activity);
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String status) {

        showDeals(status);
    }

}
