/*
 * Loads the banner adverts for the week-recommend screen and then shows or hides the banner area.
 * It reads them from the activity's cache when asked, and otherwise from the repository for the
 * current city. doInBackground fills the data field off the main thread and returns its status.
 * onPostExecute hands that status to showAdvert, which reads the same field on the main thread.
 * onPreExecute clears the activity's advert-loaded flag, and both onCancelled and showAdvert set
 * it again before refreshing views.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.deal.WeekRecommendActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdvertLoadTask
        extends AsyncTask<Void, Integer, String> {

    final WeekRecommendActivity activity;
    private boolean useCache;
    private BannerResponse data;

    public AdvertLoadTask(WeekRecommendActivity activity, boolean useCache) {
        this.activity = activity;
        this.useCache = useCache;
    }

    @Override
    protected String doInBackground(Void... params) {
        String status;

        // The cache is consulted only when the caller asked for it; a miss leaves data null and
        // falls through to the network fetch.
        if (useCache) {
            data = (BannerResponse) WeekRecommendActivity.getCachedAdvert(activity, "DataCache.advert");
        }
        if (data == null) {
            // Cleared on a cache miss so that showAdvert later writes the fetched response back to
            // the cache, while a response that came from the cache is not stored again.
            useCache = false;
            List<NameValuePair> advertParams = new ArrayList<NameValuePair>();
            advertParams.add(new BasicNameValuePair("city_id",
                    ValueUtils.getApplication(activity).getCityId()));
            data = DataRepository.getInstance(activity).fetchAdverts(advertParams);
        }
        status = data.status;
        return status;
    }

    protected void showAdvert(String status) {
        WeekRecommendActivity.setAdvertLoaded(activity, true);
        WeekRecommendActivity.refreshViews(activity);

        // Banners are handed to the activity before the status is checked, so this also runs for
        // error responses.
        WeekRecommendActivity.setBanners(activity, data.banners);

        if (status.equals("ok")) {
            // A successful response whose adapter holds no banners hides the whole banner root
            // view instead of showing an empty strip.
            if (WeekRecommendActivity.getBannerAdapter(activity).items.size() < 1) {
                activity.findViewById(R.id.root_view).setVisibility(View.GONE);
            } else {

                activity.findViewById(R.id.root_view).startAnimation(
                        AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
                activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                WeekRecommendActivity.showBanners(activity, WeekRecommendActivity.getBannerAdapter(activity));
                if (!useCache) {
                    WeekRecommendActivity.cacheAdvert(activity, true, data, "DataCache.advert");
                }

            }
        } else {

            ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(activity, errorMessages.getMessage(data.errorCode),
                    Toast.LENGTH_SHORT);

        }
    }

    @Override
    protected void onPreExecute() {
        WeekRecommendActivity.setAdvertLoaded(activity, false);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        // AsyncTask skips onPostExecute after cancellation, so the loaded flag and view refresh
        // are repeated here to leave the screen in its loaded state.
        WeekRecommendActivity.setAdvertLoaded(activity, true);
        WeekRecommendActivity.refreshViews(activity);
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String status) {

        showAdvert(status);
    }

}
