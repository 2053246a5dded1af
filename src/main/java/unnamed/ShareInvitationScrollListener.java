package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.pelsator.www.function.share.ShareInvitationActivity;

/**
 * Triggers loadMore at the last row while the list holds fewer users than the page total reports.
 */
public class ShareInvitationScrollListener implements OnScrollListener {
	final ShareInvitationActivity activity;

	public ShareInvitationScrollListener(ShareInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The item count includes the three header rows, so the users loaded are compared with the
		// page total, which must be known and non-zero first.
		if (ShareInvitationActivity.getUserPage(activity) != null && ShareInvitationActivity.getUserPage(activity).total != 0
				&& ShareInvitationActivity.getUserPage(activity).users.size() < ShareInvitationActivity.getUserPage(activity).total && totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
			activity.loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
