/*
 * Fetches the invitation rebate percentages in the background. It writes them into
 * ShareInvitationActivity's two rebate text views, or shows a toast on failure.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelsator.www.R;
import com.pelsator.www.function.share.ShareInvitationActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Title: 分享邀请函
 */
public class ShareInvitationInfoTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final ShareInvitationActivity activity;
	private Context context;
	private PrePayResponse result;

	public ShareInvitationInfoTask(ShareInvitationActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	protected String fetchInvitation(List<NameValuePair>... param) {
		// The parameter list is ignored, and the repository is always called with null.
		result = DataRepository.getInstance(context).fetchRebatePercent(null);
		return result.status;
	}

	protected void showResult(String status) {
		if (status.equals("ok")) {
			// prePay.key is shown as the percentage of an invited member's spending that becomes
			// your rebate; for example, key 5 reads "提取5%". On the next line, prePay.value is the
			// same for an invited merchant's sales.
			ShareInvitationActivity.getMemberRebateText(activity).setText("若邀请的好友注册成为普通会员，则可以从他的消费金额提取"+result.prePay.key+"%为您的返利提成；");
			ShareInvitationActivity.getMerchantRebateText(activity).setText("若邀请的好友注册成为商家，则可以从他的销售金额提取"+result.prePay.value+"%为您的返利提成；");
		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
	}

	protected String doInBackground(List<NameValuePair>... param) {
		return fetchInvitation(param);
	}

	@Override
	protected void onPostExecute(String status) {
		showResult(status);
	}
}
