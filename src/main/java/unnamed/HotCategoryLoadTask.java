/*
 * Loads the hot category list and lays it out as one or two four-column grid pages in the
 * activity's category pager. It reads the list from the activity's cache when asked, and otherwise
 * from the repository. doInBackground fills the data field and returns its status. showCategories,
 * run from onPostExecute, marks categories loaded, refreshes views, then builds the grids or
 * toasts the error. Each grid carries its own category sublist as its tag, which
 * CategoryItemClickListener reads on a tap. A successful, non-empty load is written to the cache
 * whether it came from the cache or the network.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.common.views.MyGridView;
import com.pelsator.www.function.deal.WeekRecommendActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HotCategoryLoadTask
        extends AsyncTask<Void, Integer, String> {

    final WeekRecommendActivity activity;
    private boolean useCache;
    private CategoryResponse data;

    public HotCategoryLoadTask(WeekRecommendActivity activity, boolean useCache) {
        this.activity = activity;
        this.useCache = useCache;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The hot catalog request is sent with an empty parameter list.
        List<NameValuePair> emptyParams = new ArrayList<NameValuePair>();
        String status;
        if (useCache) {
            data = (CategoryResponse) WeekRecommendActivity.getCachedCategories(activity, "DataCache.hot.category");
        }
        if (data == null) {
            data = DataRepository.getInstance(activity).fetchHotCatalog(emptyParams);
        }
        status = data.status;
        return status;
    }

    protected void showCategories(String status) {
        WeekRecommendActivity.setCategoryLoaded(activity, true);
        WeekRecommendActivity.refreshViews(activity);
        if (status.equals("ok")) {
            WeekRecommendActivity.setCategories(activity, data.categories);
            // An empty category list hides the category block entirely.
            if (WeekRecommendActivity.getCategoryList(activity).size() < 1) {
                activity.findViewById(R.id.cate_root).setVisibility(View.GONE);
            } else {

                activity.findViewById(R.id.cate_root).setVisibility(View.VISIBLE);
                List<GridView> gridViews = new ArrayList<GridView>();
                // 超过 8 个分类时分成两页
                int number = 1;
                // Eight categories fill two rows of four. 13 categories give a first page of 8 and
                // a second of 5, and 20 give 8 and 12, since there are never more than two pages.
                if (WeekRecommendActivity.getCategoryList(activity).size() > 8) {
                    number = 2;
                }

                for (int i = 0; i < number; i++) {
                    MyGridView gridView = new MyGridView(activity);
                    gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    List<Category> list = WeekRecommendActivity.getCategoryList(activity);
                    if (number == 2) {
                        if (i == 0) {
                            list = WeekRecommendActivity.getCategoryList(activity).subList(0, 8);
                        } else if (i == 1) {
                            list = WeekRecommendActivity.getCategoryList(activity).subList(8,
                                    WeekRecommendActivity.getCategoryList(activity).size());
                        }
                    }
                    gridView.setAdapter(new CategoryGridAdapter(activity, list));
                    // The tag must be this page's own list so a tapped position resolves within
                    // the page, not within the full list.
                    gridView.setTag(list);
                    gridView.setNumColumns(4);
                    gridView.setOnItemClickListener(new CategoryItemClickListener(this));

                    gridViews.add(gridView);
                }

                WeekRecommendActivity.getCategoryPager(activity).setAdapter(new GridPagerAdapter(activity, gridViews));
                activity.pageIndicator.setViewPager(WeekRecommendActivity.getCategoryPager(activity));
                WeekRecommendActivity.cacheCategories(activity, true, data, "DataCache.hot.category");

            }
        } else {

            ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(activity, errorMessages.getMessage(data.errorCode),
                    Toast.LENGTH_SHORT);

        }
    }

    @Override
    protected void onPreExecute() {
        WeekRecommendActivity.setCategoryLoaded(activity, false);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        // onPostExecute does not run after cancellation, so this restores the loaded flag and
        // refreshes views.
        WeekRecommendActivity.setCategoryLoaded(activity, true);
        WeekRecommendActivity.refreshViews(activity);
    }

    @Override
    protected void onPostExecute(String status) {

        showCategories(status);
    }

}
