/*
 * Fetches the draw outcome for one yungou entry in the background and fills YungouResultActivity's
 * views from result.winner. Only state "3" changes the result and winner views. Any other state,
 * or a failure, leaves them as they were. The progress view is hidden after every status.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.yungou.YungouResultActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Title: 云购结果
 */
public class YungouResultTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final YungouResultActivity activity;
	private Context context;
	private WinnerResponse result;

	public YungouResultTask(YungouResultActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	protected String fetchYungouResult(List<NameValuePair>... param) {
		List<NameValuePair> pairs = null;
		if (param.length > 0) {
			pairs = param[0];
		}

		result = DataRepository.getInstance(context).fetchYungouResult(pairs);
		return result.status;
	}

	protected void showResult(String status) {

		if (status.equals("ok")) {
			// With state "3", winFlag "no" or "yes" picks the result text. Any other winFlag keeps
			// the old text, but the winner details are still shown.
			if(result.winner.state.equals("3")){
				if(result.winner.winFlag.equals("no")){
					YungouResultActivity.getResultText(activity).setText("您未中奖~_~,谢谢参与");
				}else if(result.winner.winFlag.equals("yes")){
					YungouResultActivity.getResultText(activity).setText("恭喜您，你中奖了！");
				}
				
				YungouResultActivity.getWinnerLayout(activity).setVisibility(View.VISIBLE);
				YungouResultActivity.getHintText(activity).setText("");
				// Name and phone go through CommonUtils.maskName and maskMiddle before display,
				// while the winning number is shown as received.
				YungouResultActivity.getWinnerNameText(activity).setText(CommonUtils.maskName(result.winner.username));
				YungouResultActivity.getWinnerCodeText(activity).setText(result.winner.number);
				YungouResultActivity.getWinnerPhoneText(activity).setText(CommonUtils.maskMiddle(result.winner.phone));
			}
			
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
		
		YungouResultActivity.getProgressView(activity).setVisibility(View.GONE);
	}

	protected String doInBackground(List<NameValuePair>... param) {
		return fetchYungouResult(param);
	}

	@Override
	protected void onPostExecute(String status) {
		showResult(status);
	}
}
