/*
 * Submits a comment built by CommentActivity and reacts to the server status. onPreExecute shows a
 * progress dialog. doInBackground sends the first parameter list through the repository and
 * returns the status. showSubmitResult either opens the result screen and finishes the comment
 * activity with RESULT_OK, or shows a network or generic failure toast, and it dismisses the
 * progress on every path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.evaluation.CommentActivity;
import com.pelsator.www.function.evaluation.CommentResultActivity;
import com.pelsator.www.function.order.OrderListTabActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class CommentSubmitTask extends
        AsyncTask<List<NameValuePair>, Integer, String> {

    final CommentActivity activity;
    private Context context;
    private ResultResponse result;

    public CommentSubmitTask(CommentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        String status;
        // When called with no argument list, null parameters are passed to saveComment.
        List<NameValuePair> commentParam = params.length > 0 ? params[0]
                : null;

        result = DataRepository.getInstance(context).saveComment(
                commentParam);
        status = result.status;
        return status;
    }

    protected void showSubmitResult(String status) {

        if (status.equals("ok")) {
            // The result screen receives the order and the score, the score converted to a string.
            Intent intent = new Intent(context, CommentResultActivity.class);
            intent.putExtra("com.pelsator.www.intent.extra.ORDER", CommentActivity.getOrder(activity));
            intent.putExtra("com.pelsator.www.intent.extra.NUM", String.valueOf(CommentActivity.getScore(activity)));
            activity.startActivity(intent);
            //返回订单列表
            Intent orderIntent = new Intent(context,
                    OrderListTabActivity.class);
            // The result intent names the order list screen, so the activity that started
            // CommentActivity gets RESULT_OK with it once this one finishes.
            activity.setResult(Activity.RESULT_OK, orderIntent);
            activity.finish();

        } else if (status.equals("server.netover")) {
            // Only "server.netover" gets its own string resource; every other non-ok status falls
            // to the generic failure text.
            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(context, "评价失败", Toast.LENGTH_SHORT);
        }

        activity.dismissProgress();
    }

    @Override
    protected void onPreExecute() {
        CommentActivity.showProgress(activity, "正在评论,请稍后!");
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String status) {
        showSubmitResult(status);
    }

}
