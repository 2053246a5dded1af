/*
 * Loads a page of topic products for TopicListActivity and merges it into the activity's page
 * info. doInBackground fetches with the first parameter list into the result field. showTopics
 * appends or replaces the items, copies the paging fields from the response and hands the page to
 * the adapter, or toasts an error. The activity's data-loaded callback runs at the end of every
 * showTopics call. Its finish-loading callback runs before the request, and its data-reset
 * callback runs on cancel.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.deal.TopicListActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class TopicListLoadTask
        extends AsyncTask<List<NameValuePair>, Integer, String> {

    final TopicListActivity activity;
    private DealDetailResponse result;

    public TopicListLoadTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> topicParams = params.length > 0 ? params[0] : null;
        result = DataRepository.getInstance(TopicListActivity.getContext(activity)).fetchSpecial(topicParams);
        return result.status;
    }

    protected void showTopics(String status) {
        if (status.equals("ok")) {
            if (result.deal != null) {
                // Appends only when items already exist and isLoading is false, so 20 items plus a
                // page of 10 give 30; otherwise the response's product list replaces the items.
                if (TopicListActivity.getPageInfo(activity) != null
                        && TopicListActivity.getPageInfo(activity).items.size() >= 1
                        && !TopicListActivity.isLoading(activity)) {
                    TopicListActivity.getPageInfo(activity).items.addAll(result.deal.products);
                } else {
                    // Requires getPageInfo to be non-null here, otherwise this assignment throws
                    // NullPointerException.
                    TopicListActivity.getPageInfo(activity).items = result.deal.products;
                }
                // Paging fields come from the response in both cases, so after an append, page and
                // pageAll describe the latest page fetched.
                TopicListActivity.getPageInfo(activity).total = result.deal.total;
                TopicListActivity.getPageInfo(activity).pageSize = result.deal.pageSize;
                TopicListActivity.getPageInfo(activity).page = result.deal.page;
                TopicListActivity.getPageInfo(activity).pageAll = result.deal.pageCount;
                TopicListActivity.getPageInfo(activity).pageSize = result.deal.pageSize;
                TopicListActivity.getAdapter(activity).setData(TopicListActivity.getPageInfo(activity));
            } else {
                // A response with no deal gives the adapter an empty list in place of the page
                // info.
                TopicListActivity.getAdapter(activity).setData(new CollectionList());
            }
            TopicListActivity.getAdapter(activity).notifyDataSetChanged();
        } else if (status.equals("server.netover")) {
            CommonUtils.showToast(TopicListActivity.getContext(activity), R.string.error_netover,
                    Toast.LENGTH_SHORT);
        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(TopicListActivity.getContext(activity), errorMessages.getMessage(result.errorCode),
                    Toast.LENGTH_SHORT);
        }

        TopicListActivity.invokeOnDataLoaded(activity);
    }

    @Override
    protected void onPreExecute() {
        TopicListActivity.invokeFinishLoading(activity);
    }

    @Override
    protected void onCancelled() {
        TopicListActivity.invokeOnDataReset(activity);
    }

    @Override
    protected void onPostExecute(String status) {
        showTopics(status);
    }
}
