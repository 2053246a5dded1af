/*
 * Loads a page of invited users in the background, merges it into ShareInvitationActivity's user
 * page and refreshes the adapter. onPreExecute marks loading as incomplete. showResult marks it
 * complete again after every status, so the flag is false while a request is in flight.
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
 * Title: 邀请函列表
 */
public class ShareInvitationListTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final ShareInvitationActivity activity;
	private Context context;
	private UserListResponse result;

	public ShareInvitationListTask(ShareInvitationActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	protected String fetchList(List<NameValuePair>... param) {
		List<NameValuePair> pairs = null;
		// Only the first argument is used; without one the repository gets null pairs.
		if (param.length > 0) {
			pairs = param[0];
		}
		result = DataRepository.getInstance(context).fetchRebateSumList(pairs);
		return result.status;
	}

	protected void showResult(String status) {
		if (status.equals("ok")) {

			// Unlike the yungou list, there is no refresh check. Whenever users are already
			// loaded, the new page's users are prefixed with them; for example, 15 existing plus
			// 15 fetched gives 30.
			if (ShareInvitationActivity.getUserPage(activity) != null && ShareInvitationActivity.getUserPage(activity).users.size() >= 1 ) {
				UserPage newPage = result.userPage;
				newPage.users.addAll(0, ShareInvitationActivity.getUserPage(activity).users);
				ShareInvitationActivity.setUserPage(activity, newPage);
			} else {
				ShareInvitationActivity.setUserPage(activity, result.userPage);
			}
			ShareInvitationActivity.getAdapter(activity).setData(ShareInvitationActivity.getUserPage(activity));
			ShareInvitationActivity.getAdapter(activity).notifyDataSetChanged();

		} else if (status.equals("server.netover")) {
			CommonUtils.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			CommonUtils.showToast(context, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
		ShareInvitationActivity.setLoadComplete(activity, true);
	}

	protected String doInBackground(List<NameValuePair>... param) {
		return fetchList(param);
	}

	@Override
	protected void onPostExecute(String status) {
		showResult(status);
	}

	@Override
	protected void onPreExecute() {
		ShareInvitationActivity.setLoadComplete(activity, false);
	}
}
