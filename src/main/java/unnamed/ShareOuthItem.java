/*
 * Plain holder pairing a share Platform with the View for it, plus the owning activity. Other code
 * reads and writes the two public fields directly.
 */
package unnamed;

import android.view.View;

import cn.sharesdk.framework.Platform;

import com.pelsator.www.function.share.ShareOuthActivity;

public class ShareOuthItem {
	final ShareOuthActivity activity;
	public Platform platform;
	public View view;

	public ShareOuthItem(ShareOuthActivity activity, Platform platform, View view) {
		this.activity = activity;
		this.platform = platform;
		this.view = view;
	}
}
