/*
 * Click handler bound to one share platform and one TextView. Each click calls
 * ShareOuthActivity.authorize for that platform, passing along the TextView it was built with.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.pelsator.www.function.share.ShareOuthActivity;

public class ShareOuthClickListener implements OnClickListener {
	final ShareOuthActivity activity;
	private Platform platform;
	private TextView textView;

	public ShareOuthClickListener(ShareOuthActivity activity, Platform platform, TextView textView) {
		this.activity = activity;
		this.platform = platform;
		this.textView = textView;
	}

	@Override
	public void onClick(View view) {
		ShareOuthActivity.authorize(activity, platform, textView);
	}
}
