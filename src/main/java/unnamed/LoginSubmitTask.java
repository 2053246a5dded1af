package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.function.account.QuickPhoneLoginActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * First step of the quick phone login: submits the login form and, on success, chains QuickLoginProfileTask
 * to fetch the profile.
 */
public class LoginSubmitTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final QuickPhoneLoginActivity activity;
    private LoginResponse loginResult;

    public LoginSubmitTask(QuickPhoneLoginActivity quickPhoneLoginActivity) {
        this.activity = quickPhoneLoginActivity;
    }

    @Override // android.os.AsyncTask
    protected String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> list = params != null ? params[0] : null;
        DataRepository apiClient = DataRepository.getInstance(this.activity);
        this.loginResult = apiClient.quickSignIn(list);
        return this.loginResult.status;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(String status) {
        ErrorMessages errorMessages;
        // The progress bar stays visible and the button stays disabled while QuickLoginProfileTask runs; only
        // the failure branch restores them.
        if (status.equals("ok") && this.loginResult.loginResult != null) {
            QuickLoginProfileTask task = new QuickLoginProfileTask(this.activity);
            task.execute(new Void[0]);
        } else {
            // Failure covers both a non-"ok" status and an empty loginResult, and leaves the
            // screen ready for another attempt.
            QuickPhoneLoginActivity.getProgressBar(this.activity).setVisibility(View.GONE);
            QuickPhoneLoginActivity.getLoginButton(this.activity).setEnabled(true);
            errorMessages = new ErrorMessages();
            CommonUtils.showToast(this.activity, errorMessages.getMessage(this.loginResult.errorCode), Toast.LENGTH_SHORT);
        }
    }
}
