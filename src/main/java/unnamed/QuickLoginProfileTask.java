/*
 * Fetches the user profile after a quick phone login and completes the login on success.
 * doInBackground keeps DataRepository's answer in loginResult, and onPostExecute checks the status
 * and the user info together. On success it stores the user in DataRepository and CacheHolder,
 * broadcasts the login-ok action and finishes the activity; otherwise it hides the progress bar,
 * re-enables the login button and toasts the mapped error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.function.account.QuickPhoneLoginActivity;

public class QuickLoginProfileTask extends AsyncTask<Void, Void, String> {
    private UserInfoParser loginResult;
    final QuickPhoneLoginActivity activity;

    QuickLoginProfileTask(QuickPhoneLoginActivity quickPhoneLoginActivity) {
        this.activity = quickPhoneLoginActivity;
    }

    @Override // android.os.AsyncTask
    protected String doInBackground(Void... params) {
        this.loginResult = DataRepository.getInstance(this.activity).getUserProfile();
        // The returned status drives onPostExecute; a null status would throw there, because
        // status.equals is called without a null check.
        return this.loginResult.status;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(String status) {
        ErrorMessages errorMessages;
        // An "ok" status that carries no user info is handled as a failure too.
        if (!status.equals("ok") || this.loginResult.userInfo == null) {
            QuickPhoneLoginActivity.getProgressBar(this.activity).setVisibility(View.GONE);
            QuickPhoneLoginActivity.getLoginButton(this.activity).setEnabled(true);
            errorMessages = new ErrorMessages();
            CommonUtils.showToast(this.activity, errorMessages.getMessage(this.loginResult.errorCode), Toast.LENGTH_SHORT);
            return;
        }
        // The user is saved and cached before the broadcast is sent and before the activity
        // finishes.
        DataRepository.getInstance(this.activity).saveUser(this.loginResult.userInfo);
        CacheHolder.set(this.loginResult.userInfo);
        Intent intent = new Intent("com.pelsator.www.action.ACTION_LOGIN_OK");
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }
}
