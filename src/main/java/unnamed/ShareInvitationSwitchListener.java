/*
 * Click handler that calls setSelection(1) on the invitation list. This selects adapter position
 * 1, or in touch mode just scrolls that row into place at the top.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelsator.www.function.share.ShareInvitationActivity;

public class ShareInvitationSwitchListener implements OnClickListener {
	final ShareInvitationActivity activity;

	public ShareInvitationSwitchListener(ShareInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareInvitationActivity.getListView(activity).setSelection(1);
	}
}
