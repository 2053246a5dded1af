/*
 * Requests a verification code for registration and shows the activity's progress while the
 * request runs. onPreExecute shows progress with the phonebinder_verify string. doInBackground
 * sends the first name-value list through sendVerifyCode, and both onPostExecute and onCancelled
 * hide the progress. On "ok" it marks the code as sent, clears registering, shows a long toast and
 * sends message 0 to the activity's handler. Other statuses show a toast or the activity's alert
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.RegisterActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class VerifyCodeTask extends AsyncTask {
    private ResultResponse response;
    private Context context;
    final RegisterActivity activity;

    public VerifyCodeTask(RegisterActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    protected String fetchVerifyCode(List alist[])
    {
        List<NameValuePair> namevaluepairs = null;
        if(alist != null)
            namevaluepairs = alist[0];
        response = DataRepository.getInstance(context).sendVerifyCode(namevaluepairs);
        return response.status;
    }

    protected void handleVerifyResult(String status)
    {
        // Progress is hidden before the status is checked, so it is cleared on success and on
        // every error status alike.
        activity.hideProgress();
        if(status.equals("ok"))
        {
            RegisterActivity.setCodeSent(activity, true);
            RegisterActivity.setRegistering(activity, false);
            CommonUtils.showToast(context, R.string.pay_check_msg, Toast.LENGTH_LONG);
            // Message 0 is sent only after setCodeSent and setRegistering have run, so the handler
            // sees both flags already updated.
            RegisterActivity.getHandler(activity).sendEmptyMessage(0);
        } else
        if(status.equals("server.netover"))
        {
            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            // The dialog is the activity's shared instance, so its title and message are reset on
            // each failure before show.
            RegisterActivity.getAlertDialog(activity).setTitle("\u83B7\u53D6\u9A8C\u8BC1\u7801\u5931\u8D25");
            RegisterActivity.getAlertDialog(activity).setMessage(errormessages.getMessage(response.errorCode));
            RegisterActivity.getAlertDialog(activity).show();
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchVerifyCode(java.util.Arrays.copyOf(aobj, aobj.length, List[].class));
    }

    @Override
    protected void onCancelled()
    {
        activity.hideProgress();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleVerifyResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        activity.showProgress(activity.getString(R.string.phonebinder_verify));
        super.onPreExecute();
    }
}
