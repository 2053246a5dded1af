/*
 * Item click handler for the tab list. It looks up the tab at the clicked position in the
 * activity's tab list and loads that tab's type, passing false as the flag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelsator.www.function.share.ShareInvitationActivity;

public class ShareInvitationTabClickListener implements OnItemClickListener {
	final ShareInvitationActivity activity;

	public ShareInvitationTabClickListener(ShareInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareInvitationActivity.loadTab(activity, false, ShareInvitationActivity.getTabs(activity).get(position).getType());
	}
}
