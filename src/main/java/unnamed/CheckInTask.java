/*
 * Sends a check-in request with the given form parameters and reports the result. A loading dialog
 * shown in onPreExecute is dismissed on completion and on cancellation. On an ok status, the
 * server's result text is shown in the activity's loginDialog. Otherwise a toast maps the error
 * code to a message.
 */
package unnamed;

import android.os.AsyncTask;

import com.pelsator.www.MyActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Asynchronously sends the check-in request to the remote server
 *
 */
public class CheckInTask extends AsyncTask<List<NameValuePair>, Void, String> {

    private ResultResponse result;
    final MyActivity activity;
    public CheckInTask(MyActivity activity){
    	this.activity = activity;
    }
    
    @Override
    protected void onPreExecute() {

    	activity.showLoadingDialog("正在签到请稍后");

    }

    @Override
    protected String doInBackground(List<NameValuePair>... data) {

        // Only the first parameter list is used; with no arguments, null is passed to signIn.
        List<NameValuePair> nameValuePairs = null;
        if (data.length > 0)
            nameValuePairs = data[0];

        result = DataRepository.getInstance(activity).signIn(nameValuePairs);
        return result.status;

    }

    @Override
    protected void onPostExecute(String status) {

        // Dismissed before branching so neither outcome leaves the dialog on screen.
        activity.dismissLoadingDialog();

        if (status.equals("ok")) {

        	activity.loginDialog.setMessage(result.result);
        	activity.loginDialog.show();
        	            

        } else {
        	ErrorMessages errorMessages = new ErrorMessages();
            CommonUtils.showToast(activity,errorMessages.getMessage(result.errorCode));
        }

    }

    @Override
    protected void onCancelled() {

    	activity.dismissLoadingDialog();

    }
}
