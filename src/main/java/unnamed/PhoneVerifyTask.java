/*
 * Asks the server to send a verification code for the order screen's phone binding. onPreExecute
 * shows progress, and doInBackground passes the first name-value list to sendVerifyCode and keeps
 * the response. onVerifyResult handles three outcomes: success, a network error, or any other
 * failure.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.order.SubmitOrderActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class PhoneVerifyTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final SubmitOrderActivity activity;
    private Context context;
    private ResultResponse result;

    public PhoneVerifyTask(SubmitOrderActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected String requestVerifyCode(List<NameValuePair> ... params) {
        List<NameValuePair> nameValuePairs = null;
        // Only the first list of the varargs is sent; a null varargs array sends a null list to
        // the repository.
        if(params != null) {
            nameValuePairs = params[0];
        }

        DataRepository repository = DataRepository.getInstance(context);
        result = repository.sendVerifyCode(nameValuePairs);
        return result.status;
    }

    protected void onVerifyResult(String status){
        // Progress is dismissed before any branch, so every outcome closes it.
        activity.dismissProgress();
        if(status.equals("ok")) {
            // On success the code-sent flag is set, code-ready is cleared, and an empty message 0
            // goes to the activity's timer handler after the long toast.
            SubmitOrderActivity.setCodeSent(activity, true);
            SubmitOrderActivity.setCodeReady(activity, false);
            CommonUtils.showToast(context, R.string.pay_check_msg, Toast.LENGTH_LONG);
            SubmitOrderActivity.getTimerHandler(activity).sendEmptyMessage(0);
        }else if(status.equals("server.netover")){

            CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        }else{

            // Other failures reuse the activity's shared tip dialog. It gets a fixed title and the
            // message mapped from the error code, so any earlier title and message are
            // overwritten.
            ErrorMessages messager = new ErrorMessages();
            SubmitOrderActivity.getTipDialog(activity).setTitle("获取验证码失败");
            SubmitOrderActivity.getTipDialog(activity).setMessage(messager.getMessage(result.errorCode));
            SubmitOrderActivity.getTipDialog(activity).show();
        }
    }


    @Override
    protected String doInBackground(List<NameValuePair> ... params) {
        return requestVerifyCode(params);
    }


    @Override
    protected void onCancelled() {
        activity.dismissProgress();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String status) {
        onVerifyResult(status);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress(activity.getString(R.string.phonebinder_verify));
        super.onPreExecute();
    }
}
