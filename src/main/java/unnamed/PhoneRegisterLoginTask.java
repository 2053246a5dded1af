package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.RegisterActivity;

/**
 * Middle step of the chain: logs in with phone and password, then starts RegisterProfileTask on success.
 */
public class PhoneRegisterLoginTask extends AsyncTask {
    private LoginResponse response;
    final RegisterActivity activity;

    /**
     * Package-private, so only classes in this package start the chain.
     */
    PhoneRegisterLoginTask(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    /**
     * The response is kept in a field because handleRegisterResult later reads its loginResult and
     * errorCode on the UI thread.
     */
    protected String login(String credentials[])
    {
        // Expects at least two strings: index 0 is the phone, index 1 the password.
        response = DataRepository.getInstance(activity).login(credentials[0], credentials[1]);
        return response.status;
    }

    protected void handleRegisterResult(String status)
    {
        // On success the progress view stays visible and the button stays disabled, because
        // RegisterProfileTask restores them when it finishes.
        if(status.equals("ok") && response.loginResult != null)
        {
            (new RegisterProfileTask(activity)).execute(new Void[0]);
        } else
        {
            // A failure hides the progress view and re-enables submit so the user can retry,
            // because no further task will.
            ErrorMessages errormessages = new ErrorMessages();
            CommonUtils.showToast(activity, errormessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
            RegisterActivity.getProgressView(activity).setVisibility(View.GONE);
            RegisterActivity.getSubmitButton(activity).setEnabled(true);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // The Object arguments are copied into a String array, so any argument that is not a
        // String throws ArrayStoreException.
        return login(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleRegisterResult((String)obj);
    }
}
