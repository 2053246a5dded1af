/*
 * After registration, loads the user profile in the background and completes the login. The task
 * is raw-typed, so doInBackground copies its Object array into a Void array for loadProfile, and
 * onPostExecute casts the result back to the status String for onProfileResult. On success the
 * user is saved and cached, the login-ok action is broadcast and the activity finishes; on failure
 * the mapped error is toasted.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.RegisterActivity;

public class RegisterProfileTask extends AsyncTask {
    private UserInfoParser response;
    final RegisterActivity activity;

    RegisterProfileTask(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    protected String loadProfile(Void params[])
    {
        response = DataRepository.getInstance(activity).getUserProfile();
        return response.status;
    }

    protected void onProfileResult(String status)
    {
        if(status.equals("ok") && response.userInfo != null)
        {
            DataRepository.getInstance(activity).saveUser(response.userInfo);
            CacheHolder.set(response.userInfo);
            Intent intent = new Intent("com.pelsator.www.action.ACTION_LOGIN_OK");
            activity.sendBroadcast(intent);
            activity.finish();
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
        // The progress view and the submit button are reset on both outcomes, including after
        // finish has been called.
        RegisterActivity.getProgressView(activity).setVisibility(View.GONE);
        RegisterActivity.getSubmitButton(activity).setEnabled(true);
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // Arrays.copyOf with Void[].class builds a Void array of the same length; with execute()
        // called without arguments this is an empty array.
        return loadProfile(java.util.Arrays.copyOf(aobj, aobj.length, Void[].class));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onProfileResult((String)obj);
    }
}
