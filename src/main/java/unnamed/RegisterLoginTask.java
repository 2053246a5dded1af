/*
 * Second step of e-mail registration: logs in with the new credentials in the background. If the
 * status is "ok" and a login result is present, it starts EmailRegisterProfileTask. Otherwise it
 * shows the message for the error code, hides the progress bar and re-enables the register button.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.function.account.EmailRegisterActivity;

public class RegisterLoginTask extends AsyncTask
{
private LoginResponse result;
final EmailRegisterActivity activity;

RegisterLoginTask(EmailRegisterActivity activity)
{
this.activity = activity;
}

protected String login(String[] credentials)
{
// Expects at least two strings, username then password; fewer throws
// ArrayIndexOutOfBoundsException in the background.
this.result = DataRepository.getInstance(this.activity).login(credentials[0], credentials[1]);
return this.result.status;
}

protected void onLoginStepResult(String status)
{
if ((status.equals("ok")) && (this.result.loginResult != null))
{
// On success the progress bar stays up; EmailRegisterProfileTask resets it.
new EmailRegisterProfileTask(this.activity).execute(new Void[0]);
}
else
{
ErrorMessages errorMessages = new ErrorMessages();
CommonUtils.showToast(this.activity, errorMessages
.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
EmailRegisterActivity.getProgressBar(this.activity).setVisibility(View.GONE);
EmailRegisterActivity.getRegisterButton(this.activity).setEnabled(true);
}
}

protected Object doInBackground(Object[] params)
{
return login(java.util.Arrays.copyOf(params, params.length, String[].class));
}

protected void onPostExecute(Object status)
{
onLoginStepResult((String)status);
}
}
