package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.account.EmailRegisterActivity;

/**
 * First step of email registration; chains to the login and profile tasks.
 */
public class EmailRegisterTask extends AsyncTask
{
private UserIdResponse result;
final EmailRegisterActivity activity;

public EmailRegisterTask(EmailRegisterActivity paramEmailRegisterActivity)
{
this.activity = paramEmailRegisterActivity;
}

/**
 * Needs at least five strings, passed on in order.
 */
protected String register(String[] paramArrayOfString)
{
this.result = DataRepository.getInstance(this.activity).register(paramArrayOfString[0], paramArrayOfString[1], 
paramArrayOfString[2], paramArrayOfString[3], paramArrayOfString[4]);
return this.result.status;
}

protected void onRegisterResult(String paramString)
{
if ((paramString.equals("ok")) && (this.result.userId != null))
{
// Credentials are read again from the inputs, so they must be unchanged since submit.
String[] array = new String[2];
array[0] = EmailRegisterActivity.getUsernameInput(this.activity).getText().toString();
array[1] = EmailRegisterActivity.getPasswordInput(this.activity).getText().toString();

new RegisterLoginTask(this.activity).execute(array);
}
else
{
EmailRegisterActivity.getProgressBar(this.activity).setVisibility(8);
EmailRegisterActivity.getRegisterButton(this.activity).setEnabled(true);

ErrorMessages localErrorMessageParser = new ErrorMessages();
CommonUtils.showToast(this.activity, localErrorMessageParser
.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
}
}

protected Object doInBackground(Object[] x0)
{
return register(java.util.Arrays.copyOf(x0, x0.length, String[].class));
}

protected void onPostExecute(Object x0)
{
onRegisterResult((String)x0);
}
}
