/*
 * First step of the email sign-up: sends the five form fields to DataRepository.register in the
 * background. On an "ok" answer with a user id, it starts RegisterLoginTask with the username and
 * password read from the screen's inputs. On failure it hides the progress bar, re-enables the
 * register button and toasts the message for the error code; on success both are left as they are
 * for the next task.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.function.account.EmailRegisterActivity;

public class EmailRegisterTask extends AsyncTask
{
private UserIdResponse result;
final EmailRegisterActivity activity;

public EmailRegisterTask(EmailRegisterActivity activity)
{
this.activity = activity;
}

protected String register(String[] fields)
{
// fields needs at least five entries, which are passed to register in their execute order.
this.result = DataRepository.getInstance(this.activity).register(fields[0], fields[1], 
fields[2], fields[3], fields[4]);
return this.result.status;
}

protected void onRegisterResult(String status)
{
if ((status.equals("ok")) && (this.result.userId != null))
{
String[] credentials = new String[2];
credentials[0] = EmailRegisterActivity.getUsernameInput(this.activity).getText().toString();
credentials[1] = EmailRegisterActivity.getPasswordInput(this.activity).getText().toString();

new RegisterLoginTask(this.activity).execute(credentials);
}
else
{
EmailRegisterActivity.getProgressBar(this.activity).setVisibility(View.GONE);
EmailRegisterActivity.getRegisterButton(this.activity).setEnabled(true);

ErrorMessages errorMessages = new ErrorMessages();
CommonUtils.showToast(this.activity, errorMessages
.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
}
}

protected Object doInBackground(Object[] params)
{
return register(java.util.Arrays.copyOf(params, params.length, String[].class));
}

protected void onPostExecute(Object status)
{
onRegisterResult((String)status);
}
}
