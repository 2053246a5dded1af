/*
 * At startup, asks the repository for the current user in the background and acts on the reply on
 * the UI thread. On "ok", a returned token is saved in the repository and on the application. Then
 * GetAppConstantsService is started if the repository holds an auth token; otherwise a fixed
 * failure message is shown. "server.netover" shows the net-over string resource, and any other
 * status shows the message for the response's error code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.StartActivity;
import com.pelsator.www.TTtuangouApplication;
import com.pelsator.www.service.GetAppConstantsService;

public class StartupTask extends AsyncTask {
    private TokenResponse response;
    final StartActivity activity;
    private Context context;

    public StartupTask(StartActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    /**
     * Asks once; a "server.netover" status is shown by handleStartupResult.
     */
    protected String loadConstantsUntilReady(Void avoid[])
    {
        response = DataRepository.getInstance(context).getCurrentUser();
        return response.status;
    }

    protected void handleStartupResult(String status)
    {
        if(status.equals("ok"))
        {
            // A null token leaves the stored token as it was, so the check below depends only on
            // what getAuthToken returns.
            if(response.token != null)
            {
                DataRepository.getInstance(context).saveToken(response.token);
                ((TTtuangouApplication)activity.getApplication()).setUserToken(response.token);
            }
            if(DataRepository.getInstance(context).getAuthToken() != null)
            {
                context.startService(new Intent(context, GetAppConstantsService.class));
            } else
            {
                CommonUtils.showToast(context, "\u83B7\u53D6\u5BA2\u6237\u7AEF\u4FE1\u606F\u5931\u8D25,\u8BF7\u91CD\u65B0\u542F\u52A8\u5BA2\u6237\u7AEF", Toast.LENGTH_SHORT);
            }
        } else
        if(status.equals("server.netover"))
        {
            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else
        {
            ErrorMessages errormessages = new ErrorMessages();
            // Only this branch uses the activity as the toast's context; the others use the
            // context passed to the constructor.
            CommonUtils.showToast(activity, errormessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadConstantsUntilReady(java.util.Arrays.copyOf(aobj, aobj.length, Void[].class));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleStartupResult((String)obj);
    }
}
