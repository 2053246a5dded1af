/*
 * Final step of an email sign-up: loads the user's profile in the background and, when the server
 * answers "ok" with user info, stores it in DataRepository and CacheHolder, broadcasts
 * ACTION_LOGIN_OK and closes the register screen. The background step keeps the answer in a field,
 * and the main-thread step reads it there. In every outcome the progress bar is hidden and the
 * register button re-enabled.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.function.account.EmailRegisterActivity;

public class EmailRegisterProfileTask extends AsyncTask
{
private UserInfoParser result;
final EmailRegisterActivity activity;

EmailRegisterProfileTask(EmailRegisterActivity activity)
{
this.activity = activity;
}

protected String loadUserProfile(Void[] params)
{
this.result = DataRepository.getInstance(this.activity).getUserProfile();
return this.result.status;
}

protected void onProfileResult(String status)
{
if ((status.equals("ok")) && (this.result.userInfo != null))
{
DataRepository.getInstance(this.activity).saveUser(this.result.userInfo);
CacheHolder.set(this.result.userInfo);

this.activity.sendBroadcast(new Intent("com.pelsator.www.action.ACTION_LOGIN_OK"));
this.activity.finish();
}
else
{
ErrorMessages errorMessages = new ErrorMessages();
CommonUtils.showToast(this.activity, errorMessages
.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
}
EmailRegisterActivity.getProgressBar(this.activity).setVisibility(View.GONE);
EmailRegisterActivity.getRegisterButton(this.activity).setEnabled(true);
}

protected Object doInBackground(Object[] params)
{
// The task is a raw AsyncTask, so params arrive as Object[] and are copied into a Void[] for
// loadUserProfile.
return loadUserProfile(java.util.Arrays.copyOf(params, params.length, Void[].class));
}

protected void onPostExecute(Object status)
{
onProfileResult((String)status);
}
}
