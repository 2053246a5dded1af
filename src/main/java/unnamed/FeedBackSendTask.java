/*
 * Sends one feedback parameter list through DataRepository off the main thread and reports the
 * outcome as a toast. doInBackground retypes the raw params and hands them to sendFeedback, which
 * stores the whole response in the result field and returns only its status. onPostExecute passes
 * that status to handleResult, which reads errorCode back from the same field, so both steps must
 * run on one instance in that order.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.feedback.FeedBackActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class FeedBackSendTask extends AsyncTask{

	final FeedBackActivity activity;
	private Context context;
	private ResultResponse result;
	
	public FeedBackSendTask(FeedBackActivity activity,Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}
	
	/**
	 * Only the first list is used; with no argument urlValue stays null and null is passed to the
	 * repository.
	 */
	protected String sendFeedback(List<NameValuePair>... urlValues){
		List<NameValuePair> urlValue = null;
		if (urlValues.length>0) {
			urlValue = urlValues[0];
		}
		result = DataRepository.getInstance(context).sendFeedback(urlValue);
		return result.status;
	}
	
	/**
	 * "ok" shows the success message and closes the activity, "server.netover" shows a fixed
	 * network message, and any other status is mapped through ErrorMessages by errorCode.
	 */
	protected void handleResult(String status){
		if (status.equals("ok")) {
			CommonUtils.showToast(context, activity.getString(R.string.msg_customer_suggestions_send_success),Toast.LENGTH_LONG);
			activity.finish();
		} else if(status.equals("server.netover")){
			CommonUtils.showToast(context, R.string.error_netover,Toast.LENGTH_SHORT);
		}else {
			ErrorMessages messages = new ErrorMessages();
			CommonUtils.showToast(context, messages.getMessage(result.errorCode),Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Arrays.copyOf with List[].class turns the Object[] into a List[] for the varargs call; a
		// non-List element would throw ArrayStoreException.
		return sendFeedback(java.util.Arrays.copyOf(params, params.length, List[].class));
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}	
}
