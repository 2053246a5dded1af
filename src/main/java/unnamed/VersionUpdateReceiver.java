/*
 * Shows the app update dialog when the new-version broadcast arrives. The broadcast carries a
 * serialized VersionInfo and a mode string. When the version is not the newest, a dialog that
 * ignores outside touches shows the version and a scrollable changelog. Its confirm button starts
 * DownloadService with the download URL. When the app is already the newest, a toast appears only
 * in manual mode, and any other broadcast action shows a check-failed toast.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsator.www.MainTabActivityb;
import com.pelsator.www.R;
import com.pelsator.www.service.DownloadService;

public class VersionUpdateReceiver extends BroadcastReceiver {

	final MainTabActivityb activity;

	public VersionUpdateReceiver(MainTabActivityb activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.pelsator.www.action.NEW_VERSION")) {
			final VersionInfo version = (VersionInfo) intent
					.getSerializableExtra("com.pelsator.www.intent.extra.VERSION");
			String mode = intent.getStringExtra("com.pelsator.www.intent.extra.MODE");
			final Dialog dialog = new Dialog(activity,
					R.style.giftcardDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_default);
			TextView tvTitle = (TextView) dialog.findViewById(R.id.title);

			TextView tvContent = (TextView) dialog.findViewById(R.id.content);
			// Lets a long changelog scroll within the text view.
			tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
			Button btnOk = (Button) dialog.findViewById(R.id.btn1);
			btnOk.setText(activity.getString(R.string.upgrade_now));
			Button btnCancel = (Button) dialog.findViewById(R.id.btn2);
			btnCancel.setText(activity.getString(R.string.upgrade_next));

			if (version != null) {

				if (!version.newest) {

					tvTitle.setText("更新   版本: "+version.versionString);
					tvContent.setText(version.changelog);
					btnOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog closes first, whether or not a URL is present.
							dialog.dismiss();
							// A null or empty URL shows a failure toast instead of starting the
							// service.
							if (!TextUtils.isEmpty(version.downloadUrl)) {
								Intent intent = new Intent(
										activity, DownloadService.class);
								intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", version.downloadUrl);
								activity.startService(intent);
							} else {
								CommonUtils.showToast(activity,
										R.string.get_download_url_fail,
										Toast.LENGTH_SHORT);
							}
						}

					});

					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();
				} else if (mode.equals("manual")) {
					CommonUtils.showToast(activity,
							"当前应用已经是最新版本",
							Toast.LENGTH_LONG);
				}
			}
		} else {
			// Any action other than the new-version one lands here and is reported as a failed
			// check.
			CommonUtils.showToast(activity, "检测升级失败,请重试",
					Toast.LENGTH_LONG);

		}

	}
}
