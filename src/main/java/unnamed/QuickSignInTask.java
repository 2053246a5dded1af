/*
 * Sends the quick sign-in form in the background and, on the UI thread, either continues the login
 * chain or ends it with an error toast. The response is held in result so onCheckResult can read
 * loginResult and errorCode. The task never shows progress itself, but it dismisses progress on
 * failure.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.order.SubmitOrderActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * First step of the login chain; a successful check starts OrderLoginProfileTask, which then fetches the
 * profile.
 */
public class QuickSignInTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final SubmitOrderActivity activity;
    private LoginResponse result;


    public QuickSignInTask(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    protected String checkOrder(List<NameValuePair> ... params) {

        List<NameValuePair> nameValuePairs = null;
        // Only the first list is sent; with a null varargs array the repository receives null.
        if(params != null) {
            nameValuePairs = params[0];
        }

        result = DataRepository.getInstance(activity).quickSignIn(nameValuePairs);
        return result.status;
    }

    protected void onCheckResult(String status){

        // On success the progress stays up, because OrderLoginProfileTask dismisses it when it finishes.
        if(status.equals("ok") && result.loginResult != null) {
            new OrderLoginProfileTask(activity).execute();
        }else{
            activity.dismissProgress();
            ErrorMessages messager = new ErrorMessages();
            CommonUtils.showToast(activity, messager.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        return checkOrder(params);
    }


    @Override
    protected void onPostExecute(String status) {
        onCheckResult(status);
    }
}
