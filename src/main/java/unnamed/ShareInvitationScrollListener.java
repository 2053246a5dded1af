package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.pelsator.www.function.share.ShareInvitationActivity;

/**
 * Triggers loadMore once the list holds more rows than the page total reports.
 */
public class ShareInvitationScrollListener implements OnScrollListener {
	final ShareInvitationActivity activity;

	public ShareInvitationScrollListener(ShareInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The difference is -1 only when the last visible index runs one past the item count, so
		// the page total must be known and non-zero first.
		if (ShareInvitationActivity.getUserPage(activity) != null && ShareInvitationActivity.getUserPage(activity).total != 0
				&& totalItemCount > ShareInvitationActivity.getUserPage(activity).total && totalItemCount - (firstVisibleItem + visibleItemCount) == -1) {
			activity.loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
