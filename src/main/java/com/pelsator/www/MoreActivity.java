/*
 * Settings screen. It shows the image cache size, which is measured on create, on resume and on
 * request from the tab host. Two toggles, new-deal push and no pictures on mobile data, are saved
 * to the default SharedPreferences; LotteryResult reads the no-picture key. Cache clearing runs in
 * ClearCacheTask, given this activity, and the static onCacheClearStarted and onCacheClearFinished
 * drive the progress dialog around it. Other rows start a manual version check, open the about,
 * share-auth, invitation or payment-help pages, and the back key exits the app. Analytics are
 * paused and resumed with the activity.
 */
package com.pelsator.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCore;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import desire.FileUtil;

import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.CheckVersionTask;
import unnamed.ClearCacheTask;
import unnamed.CommonUtils;
import unnamed.ContextClickListener;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private ImageView dealToggle;
	private TextView cacheSizeView;
	private TextView aboutView;
	private LinearLayout clearCacheButton;
	private LinearLayout versionUpdateLayout;
	private ProgressDialog progressDialog;
	private ImageView noPictureToggle;
	private ClearCacheTask cacheClearTask;
	private long lastBackPressTime = 0;
	private SharedPreferences preferences;
	private boolean pushEnabled;
	private boolean noPictureMode;
	private TextView versionNameView;
	private RelativeLayout notificationLayout;
	private RelativeLayout invitationLayout;
	private RelativeLayout feedbackLayout;
	/**
	 * This flag is false while a clear task runs and is set back to true in finishCacheClear, so
	 * taps made during a clear do not start a second task.
	 */
	private boolean cacheClearEnabled = true;
	private TextView settingsPayView;
	
	/**
	 * These static bridges run the private progress steps. Started shows the dialog; finished
	 * resets the size label, closes the dialog and allows clearing again.
	 */
	public static void onCacheClearFinished(MoreActivity moreActivity) {
		moreActivity.finishCacheClear();
	}

	public static void onCacheClearStarted(MoreActivity moreActivity) {
		moreActivity.showClearProgress();
	}

	/**
	 * Each call makes a new dialog that cannot be cancelled and stores it in progressDialog, and
	 * dismissProgress closes only the latest one.
	 */
	private void showProgress(int message) {
		progressDialog = ProgressDialog.show(this, null,
				getString(message));
		progressDialog.setCancelable(false); 
	}
	
	private void initViews() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// When the keys are missing, push defaults to on and no-picture mode to off.
		pushEnabled = preferences.getBoolean("com.pelsator.www.intent.setting.SETTING_NEWDEAL_PUSH", true);
		noPictureMode = preferences.getBoolean("com.pelsator.www.intent.setting.SETTING_3G_NO_PIC", false);
		noPictureToggle = (ImageView) findViewById(R.id.no_picture_mode_toggle);
		noPictureToggle.setOnClickListener(this);
		dealToggle = (ImageView) findViewById(R.id.deal_toggle);
		dealToggle.setOnClickListener(this);
		cacheSizeView = (TextView) findViewById(R.id.cache_size);
		settingsPayView = (TextView) findViewById(R.id.settings_pay);
		settingsPayView.setOnClickListener(this);
		clearCacheButton = (LinearLayout) findViewById(R.id.clear_cache);
		clearCacheButton.setOnClickListener(this);
		versionUpdateLayout = (LinearLayout) findViewById(R.id.version_update);
		versionUpdateLayout.setOnClickListener(this);
		notificationLayout = (RelativeLayout) findViewById(R.id.settings_notification);
		notificationLayout.setOnClickListener(this);
		invitationLayout = (RelativeLayout) findViewById(R.id.settings_invitation);
		invitationLayout.setOnClickListener(this);
		feedbackLayout = (RelativeLayout) findViewById(R.id.settings_feedback_parent);
		// The feedback row has its own listener, so onClick below never sees it.
		feedbackLayout.setOnClickListener(new ContextClickListener(this));
		versionNameView = (TextView) findViewById(R.id.version_name);
		String versionDisplay = "当前版本 " + CommonUtils.getVersionName(this);
		versionNameView.setText(versionDisplay);
		aboutView = (TextView) findViewById(R.id.about_tiantuan);
		aboutView.setOnClickListener(this);
	}
	
	/**
	 * Only the non-default states swap images, push off and no-picture on, so the layout must draw
	 * push on and no-picture off. Without an app key, the whole push row is hidden.
	 */
	private void restoreToggles() {
		if (AppConstants.appKey != null) {
			if (!pushEnabled) {
				dealToggle.setImageResource(R.drawable.bg_settings_drag_off);
			}
		} else {
			findViewById(R.id.settings_notification_deal).setVisibility(View.GONE);
		}
		if (noPictureMode) {
			noPictureToggle.setImageResource(R.drawable.bg_settings_drag_on);
		}
	}

	public void dismissProgress() {
		progressDialog.dismiss();
	}

	private void showClearProgress() {
		showProgress(R.string.tips_clear_cache);
	}

	private void finishCacheClear() {
		// After a clear, the label is set to 0KB directly rather than measured again.
		cacheSizeView.setText("0KB");
		dismissProgress();
		cacheClearEnabled = true;
	}

	@Override
	protected void handleKeyCode(int keyCode) {
	}

	/**
	 * The directory size in bytes is divided by 1024 using integer division. For example,
	 * 1,500,000 bytes shows 1464KB, and anything under 1024 bytes shows 0KB.
	 */
	public void refreshCacheSize() {
		long cacheSize = 0;

		cacheSize += FileUtil.getDirectorySize(StorageUtils.getCacheDirectory(this));
		cacheSizeView.setText((cacheSize / 1024) + "KB");
	}

	public void startCacheClear() {
		if (cacheClearEnabled) {
			cacheClearEnabled = false;
			cacheClearTask = new ClearCacheTask(this, this);
			cacheClearTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields, so initViews must have set them first.
		if (v == clearCacheButton) {
			startCacheClear();
		} else if (v == aboutView) {
			// The about page opens only once the application holds contact info; until then a
			// toast asks the user to wait.
			if (((TTtuangouApplication) this.getApplication()).getContactInfo() != null) {
				CommonUtils.openAbout(this);
			} else {
				CommonUtils.showToast(this, "正在获取信息，请稍后", Toast.LENGTH_SHORT);
			}
		} else if (v == versionUpdateLayout) {
			new CheckVersionTask(this, "manual").execute();
		} else if (v == dealToggle) {
			// Turning push off stops JPush. Turning it on resumes push only if it is stopped.
			// Either way the new state is saved to preferences.
			if (pushEnabled) {
				pushEnabled = false;
				dealToggle.setImageResource(R.drawable.bg_settings_drag_off);
				JPushInterface.stopPush(this);
			} else {
				pushEnabled = true;
				dealToggle.setImageResource(R.drawable.bg_settings_drag_on);
				if (JPushInterface.isPushStopped(this)) {
					JPushInterface.resumePush(this);
				}
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("com.pelsator.www.intent.setting.SETTING_NEWDEAL_PUSH", pushEnabled);
			editor.commit();
			editor.clear();
		} else if (v == noPictureToggle) {
			if (noPictureMode) {
				noPictureMode = false;
				noPictureToggle.setImageResource(R.drawable.bg_settings_drag_off);
			} else {
				noPictureMode = true;
				noPictureToggle.setImageResource(R.drawable.bg_settings_drag_on);
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("com.pelsator.www.intent.setting.SETTING_3G_NO_PIC", noPictureMode);
			// commit writes synchronously, so a LotteryResult opened afterwards sees the new
			// no-picture setting.
			editor.commit();
		} else if (v == notificationLayout) {
			Platform[] platformList = ShareSDK.getPlatformList(this);
			if (platformList != null) {
				// Any custom platform, or the first one that can authorize, opens the share-auth
				// screen. If none qualifies, the toast says there is no platform to authorize.
				for(Platform p : platformList) {
					String name = p.getName();
					if (p instanceof CustomPlatform
							|| ShareCore.canAuthorize(p.getContext(), name)) {
						CommonUtils.openShareAuth(this);
						// This return also skips the super.onClick call at the end.
						return;
					}
				}	
			}
			CommonUtils.showToast(this, "暂无授权平台", Toast.LENGTH_LONG);
		} else if (v == settingsPayView) {
			Intent intent = new Intent(this, GeneralWebView.class);
			intent.putExtra("com.pelsator.www.intent.extra.EXTRA_TITLE", getResources().getString(R.string.settings_pay));
			intent.putExtra("com.pelsator.www.intent.extra.EXTRA_URL", ApiUrls.getInstance(this).getPaymentHelpUrl());
			startActivity(intent);
		} else if (v == invitationLayout) {
			CommonUtils.openShareInvitation(this);
		}
		// Every other path, including unmatched views, then passes the click on to the base class.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.more_layout);
		super.setHeaderTitle(R.string.menu_more);
		initViews();
		// restoreToggles relies on the preference values and toggle views that initViews loaded.
		restoreToggles();
		refreshCacheSize();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Exits the app on any back key event, with no check of the action as the tab host makes.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	CommonUtils.exitApp(this);
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
		
		refreshCacheSize();
	}
}
