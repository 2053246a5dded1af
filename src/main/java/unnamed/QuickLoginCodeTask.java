/*
 * Requests an SMS verification code for quick phone login off the UI thread and reports the
 * outcome on the login screen. onPreExecute shows a progress message, doInBackground sends the
 * given form pairs through DataRepository and keeps the whole answer in verifyResult, and
 * onPostExecute branches on the returned status, reading verifyResult's error code only on
 * failure. On "ok" it marks the code as sent, clears the countdown-done flag and sends message 0
 * to the activity's timer handler; cancellation only dismisses the progress.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.account.QuickPhoneLoginActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class QuickLoginCodeTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final QuickPhoneLoginActivity activity;
    private Context context;
    private ResultResponse verifyResult;

    public QuickLoginCodeTask(QuickPhoneLoginActivity quickPhoneLoginActivity, Context context) {
        this.activity = quickPhoneLoginActivity;
        this.context = context;
    }

    @Override // android.os.AsyncTask
    protected String doInBackground(List<NameValuePair>... params) {
        // Only the first parameter list passed to execute is used; any further lists are ignored.
        List<NameValuePair> list = params != null ? params[0] : null;
        DataRepository apiClient = DataRepository.getInstance(this.context);
        // Kept in a field because onPostExecute, which runs later on the UI thread, needs the
        // error code and receives only the status string.
        this.verifyResult = apiClient.sendVerifyCode(list);
        return this.verifyResult.status;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        // The progress shown here is dismissed both in onPostExecute and in onCancelled, so it
        // ends on every outcome.
        QuickPhoneLoginActivity.showMessage(this.activity, this.activity.getString(R.string.phonebinder_verify));
        super.onPreExecute();
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(String status) {
        ErrorMessages errorMessages;
        this.activity.dismissProgress();
        // Three outcomes: "ok" is success, "server.netover" gets a short network toast, and any
        // other status opens the dialog with the message ErrorMessages maps from the error code.
        if (status.equals("ok")) {
            QuickPhoneLoginActivity.setCodeSent(this.activity, true);
            QuickPhoneLoginActivity.setCountdownDone(this.activity, false);
            CommonUtils.showToast(this.context, R.string.pay_check_msg, Toast.LENGTH_LONG);
            QuickPhoneLoginActivity.getTimerHandler(this.activity).sendEmptyMessage(0);
        } else if (status.equals("server.netover")) {
            CommonUtils.showToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            errorMessages = new ErrorMessages();
            // The dialog belongs to the activity and is retitled and refilled on each failure
            // rather than created anew.
            QuickPhoneLoginActivity.getDialog(this.activity).setTitle("获取验证码失败");
            QuickPhoneLoginActivity.getDialog(this.activity).setMessage(errorMessages.getMessage(this.verifyResult.errorCode));
            QuickPhoneLoginActivity.getDialog(this.activity).show();
        }
    }

    @Override // android.os.AsyncTask
    protected void onCancelled() {
        // After a cancel, onPostExecute is not called, so the progress has to be dismissed here as
        // well.
        this.activity.dismissProgress();
        super.onCancelled();
    }
}
