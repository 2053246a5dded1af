/*
 * Logs in with QQ parameters through DataRepository.tencentLogin and, on an "ok" answer with a
 * login result, starts LoadProfileTask. A "server.netover" status shows the error_netover message;
 * any other failure toasts the message for the error code. Both failure paths dismiss the
 * activity's progress.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 用户登陆，登陆完成后获取用户详细信息
 * 
 */
public class QqLoginTask extends AsyncTask<List<NameValuePair>, Void, String> {

    final BaseActivity activity;
    private LoginResponse response;

    public QqLoginTask(BaseActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
	List<NameValuePair> loginParams = null;
	// When execute gets no argument, null is passed to tencentLogin.
	if (params.length > 0) {
	    loginParams = params[0];
	}
	response = DataRepository.getInstance(activity).tencentLogin(loginParams);
	return response.status;
    }

    @Override
    protected void onPostExecute(String status) {
	if (status.equals("ok") && response.loginResult != null) {
	    // This branch does not dismiss the progress; only the failure branches dismiss it here.
	    new LoadProfileTask(activity).execute();
	} else if (status.equals("server.netover")) {
	    CommonUtils.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
	    activity.dismissProgress();
	} else {
	    ErrorMessages em = new ErrorMessages();
	    CommonUtils.showToast(activity, em.getMessage(response.errorCode), Toast.LENGTH_SHORT);
	    activity.dismissProgress();
	}
    }
};
