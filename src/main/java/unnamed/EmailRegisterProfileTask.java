package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.function.account.EmailRegisterActivity;

/**
 * Last step of email registration: loads the profile, saves it and announces the login.
 */
public class EmailRegisterProfileTask extends AsyncTask
{
private UserInfoParser result;
final EmailRegisterActivity activity;

EmailRegisterProfileTask(EmailRegisterActivity paramEmailRegisterActivity)
{
this.activity = paramEmailRegisterActivity;
}

protected String loadUserProfile(Void[] paramArrayOfVoid)
{
this.result = DataRepository.getInstance(this.activity).getUserProfile();
return this.result.status;
}

protected void onLoginResult(String paramString)
{
if ((paramString.equals("ok")) && (this.result.userInfo != null))
{
DataRepository.getInstance(this.activity).saveUser(this.result.userInfo);
// The user is saved to storage and to the in-memory session before the broadcast, so receivers can
// read it.
CacheHolder.set(this.result.userInfo);

// Other screens listen for this action.
Intent localIntent = new Intent("com.pelsator.www.action.ACTION_LOGIN_OK");
this.activity.sendBroadcast(localIntent);
this.activity.finish();
}
else
{
ErrorMessages localErrorMessageParser = new ErrorMessages();
CommonUtils.showToast(this.activity, localErrorMessageParser
.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
}
// The button is re-enabled on both paths so the user can try again.
EmailRegisterActivity.getProgressBar(this.activity).setVisibility(8);
EmailRegisterActivity.getRegisterButton(this.activity).setEnabled(true);
}

protected Object doInBackground(Object[] x0)
{
return loadUserProfile(java.util.Arrays.copyOf(x0, x0.length, Void[].class));
}

protected void onPostExecute(Object x0)
{
onLoginResult((String)x0);
}
}
