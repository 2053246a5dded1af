/*
 * Runs the password change request off the main thread and reports the outcome on the
 * UserModifyPassword screen. The activity's progress dialog is shown before the request and
 * cancelled whether the task finishes or is cancelled. doInBackground keeps the whole response in
 * a field so onPostExecute can read its error code.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.account.UserModifyPassword;

import java.util.List;

import org.apache.http.NameValuePair;

public class PasswordChangeTask extends AsyncTask<List<NameValuePair>, Void, String> {
    final UserModifyPassword activity;
    private Context context;
    private ResultResponse passwordResult;

    public PasswordChangeTask(UserModifyPassword userModifyPassword, Context context) {
        this.activity = userModifyPassword;
        this.context = context;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        UserModifyPassword.getProgressDialog(this.activity).show();
    }

    @Override // android.os.AsyncTask
    protected String doInBackground(List<NameValuePair>... params) {
        // Without a parameter list the repository receives null.
        List<NameValuePair> requestParams = params.length > 0 ? params[0] : null;
        DataRepository dataRepository = DataRepository.getInstance(this.context);
        this.passwordResult = dataRepository.updatePassword(requestParams);
        return this.passwordResult.status;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(String status) {
        ErrorMessages errorMessages;
        UserModifyPassword.getProgressDialog(this.activity).cancel();
        // Status ok closes the screen after a long success toast. server.netover gets a short
        // network toast and leaves the screen open. Any other status shows the mapped error text
        // in the activity's alert dialog.
        if (status.equals("ok")) {
            CommonUtils.showToast(this.context, this.activity.getString(R.string.user_info_modify_success), Toast.LENGTH_LONG);
            this.activity.finish();
        } else if (status.equals("server.netover")) {
            CommonUtils.showToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            errorMessages = new ErrorMessages();
            UserModifyPassword.getAlertDialog(this.activity).setMessage(errorMessages.getMessage(this.passwordResult.errorCode));
            UserModifyPassword.getAlertDialog(this.activity).show();
        }
    }

    /**
     * AsyncTask does not call onPostExecute for a cancelled task, so this is the only place the
     * dialog is closed in that case.
     */
    @Override // android.os.AsyncTask
    protected void onCancelled() {
        UserModifyPassword.getProgressDialog(this.activity).cancel();
    }
}
