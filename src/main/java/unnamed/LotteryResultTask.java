/*
 * Fetches a prize draw result in the background and fills the lottery result screen. With status
 * "ok" and a draw result of "unopen", the screen is left as is. Any other draw result shows the
 * result container with the masked name, the number and the masked phone. A status of
 * "server.netover" shows a fixed string resource, and other statuses show the mapped error
 * message. The loading layout is hidden at the end in every case.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.LotteryResult;
import com.pelsator.www.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class LotteryResultTask extends AsyncTask<List<NameValuePair>, Void, String>{
	final LotteryResult activity;
	private PrizeDrawResponse result;
	private Context context;
	public LotteryResultTask(LotteryResult activity, Context context) {
		this.activity = activity;
		this.context = context;
	}


	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> param = null;
    	if(params.length > 0) param = params[0];
        result = DataRepository.getInstance(context).fetchPrizeResult(param);
        return result.status;
	}
	
	protected void onPostExecute(String status) {
    	if (status.equals("ok")) {
    		if (result.draw.result.equals("unopen")) {
	    		//尚未开奖，不显示结果
			} else {
	    		
	    		// A result that is neither "unprize" nor "prize" still shows the container and
	    		// details but leaves the result text unchanged.
	    		if(result.draw.result.equals("unprize")) {
	    			LotteryResult.getLotteryResultView(activity).setText("您未中奖~_~,谢谢参与");
				} else if(result.draw.result.equals("prize")) {
					LotteryResult.getLotteryResultView(activity).setText("恭喜您，你中奖了！");
	    		}
	    		LotteryResult.getResultContainer(activity).setVisibility(View.VISIBLE);
	    		// The label is cleared whenever details are shown.
	    		LotteryResult.getLabelView(activity).setText("");
	    		// Name and phone pass through the CommonUtils masking helpers before display; the
	    		// number is shown as received.
	    		LotteryResult.getNameView(activity).setText(CommonUtils.maskName(result.draw.username));
	    		LotteryResult.getNumberView(activity).setText(result.draw.number);
	    		LotteryResult.getPhoneView(activity).setText(CommonUtils.maskMiddle(result.draw.phone));
	    	}
    	} else if (status.equals("server.netover")) {
    		CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
    	} else {
    		ErrorMessages emsg = new ErrorMessages();
    		CommonUtils.showToast(context, emsg.getMessage(result.errorCode), Toast.LENGTH_SHORT);
    	}
		// Runs after every branch, including "unopen" and errors.
		LotteryResult.getDataLoadLayout(activity).setVisibility(View.GONE);
	}
}
