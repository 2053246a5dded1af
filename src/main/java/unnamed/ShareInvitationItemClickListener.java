/*
 * Opens the rebate detail for the tapped user row of the invitation list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelsator.www.function.share.ShareInvitationActivity;

public class ShareInvitationItemClickListener implements OnItemClickListener
{
	final ShareInvitationActivity activity;

	public ShareInvitationItemClickListener(ShareInvitationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Three rows sit above the users, so position 3 maps to users[0]. With 10 users, position
		// 13 is the row after the last user, and it is ignored.
		if (position - 3 == ShareInvitationActivity.getUserPage(activity).users.size())
			return;

		CommonUtils.openRebateDetail(activity, ShareInvitationActivity.getUserPage(activity).users.get(position - 3));
	}
}
