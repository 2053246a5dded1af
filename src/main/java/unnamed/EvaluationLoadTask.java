/*
 * Loads one page of comments for EvaluationActivity and merges it into the activity's page info.
 * doInBackground fetches with the given parameters into the result field. showEvaluations either
 * appends the new page to the comments already shown, or replaces them on a refresh or first load.
 * It then puts the total into the activity's message and redraws the adapter. Both showEvaluations
 * and onCancelled end by calling onLoadComplete.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.evaluation.EvaluationActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class EvaluationLoadTask
        extends AsyncTask<List<NameValuePair>, Integer, String> {
    final EvaluationActivity activity;
    private CommentListResponse result;

    public EvaluationLoadTask(EvaluationActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        String status;
        List<NameValuePair> commentParams = params.length > 0 ? params[0] : null;
        result = DataRepository.getInstance(activity).fetchCommentList(commentParams);
        status = result.status;
        return status;
    }

    protected void showEvaluations(String status) {
        if (status.equals("ok")) {

            // Appending applies only when comments are already shown and no pull-to-refresh is
            // running; otherwise the page is replaced.
            if (EvaluationActivity.getPageInfo(activity) != null
                    && EvaluationActivity.getPageInfo(activity).comments.size() >= 1
                    && !EvaluationActivity.isRefreshing(activity)) {
                CommentList nextPage = result.commentList;
                // Earlier comments are inserted ahead of the new ones, so the new page object
                // keeps the server's paging fields with the full list. With 10 shown and a second
                // page of 10, the result is 20 comments on a page numbered 2.
                nextPage.comments.addAll(0, EvaluationActivity.getPageInfo(activity).comments);
                EvaluationActivity.setPageInfo(activity, nextPage);
            } else {
                EvaluationActivity.setPageInfo(activity, null);
                EvaluationActivity.setPageInfo(activity, result.commentList);
            }

            // The empty view is only ever made visible here; this method never hides it.
            if (EvaluationActivity.getPageInfo(activity).comments.size() < 1) {
                EvaluationActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            }
        }

        if (status.equals("ok")) {

            EvaluationActivity.showMessage(activity, "评论 ( " + EvaluationActivity.getPageInfo(activity).total + " )");
            EvaluationActivity.getAdapter(activity).setCommentPage(
                    EvaluationActivity.getPageInfo(activity));
            EvaluationActivity.getAdapter(activity).notifyDataSetChanged();

        } else if (status.equals("server.netover")) {
            if (EvaluationActivity.isRefreshing(activity)) {
                // A network failure during a refresh drops the page info, so the next successful
                // load replaces rather than appends.
                EvaluationActivity.setPageInfo(activity, null);
            }
            CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(activity,
                    errorMessages.getMessage(result.errorCode),
                    Toast.LENGTH_SHORT);
        }

        activity.onLoadComplete();

    }

    @Override
    protected void onPreExecute() {
        activity.onNoMoreData();
    }

    @Override
    protected void onCancelled() {
        activity.onLoadComplete();
    }

    @Override
    protected void onPostExecute(String status) {
        showEvaluations(status);
    }

}
