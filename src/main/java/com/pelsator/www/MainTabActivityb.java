/*
 * Hosts four bottom tabs in an activity group. Each tab click marks only its own tab as selected
 * and switches the container to an embedded activity under a fixed id. For the mine and settings
 * tabs, it then refreshes the embedded instance. onCreate sets up the window, runs an automatic
 * version check, registers two broadcast receivers once, starts ShareSDK, opens the first tab and
 * warns if the build's expiry time has passed. onDestroy unregisters the receivers and logs the
 * repository out. A second back press within two seconds exits the app.
 */
package com.pelsator.www;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.pelsator.www.function.deal.WeekRecommendActivity;
import com.pelsator.www.function.seller.SellerListActivity;

import unnamed.AppConstants;
import unnamed.CheckVersionTask;
import unnamed.CommonUtils;
import unnamed.DataRepository;
import unnamed.NewDealReceiver;
import unnamed.VersionUpdateReceiver;

public class MainTabActivityb extends AbstractMyActivityGroup implements View.OnClickListener {
	private TextView groupTab;
	private TextView nearbyTab;
	private TextView mineTab;
	private TextView settingsTab;
	
	private VersionUpdateReceiver newVersionReceiver;
	private NewDealReceiver newDealReceiver;
	
	/**
	 * Static accessors expose the private tab views to classes that hold this activity; they are
	 * null before initTabs runs.
	 */
	public static TextView getGroupTab(MainTabActivityb mainTabActivity) {
		return mainTabActivity.groupTab;
	}

	public static TextView getNearbyTab(MainTabActivityb mainTabActivity) {
		return mainTabActivity.nearbyTab;
	}

	public static TextView getMineTab(MainTabActivityb mainTabActivity) {
		return mainTabActivity.mineTab;
	}

	public static TextView getSettingsTab(MainTabActivityb mainTabActivity) {
		return mainTabActivity.settingsTab;
	}
	
	private void checkVersion() {
		// "auto" marks a check made on startup; the settings screen passes "manual" when the user
		// asks.
		new CheckVersionTask(MainTabActivityb.this, "auto").execute();
	}
	
	/**
	 * The null checks make repeated calls register each receiver only once, and onDestroy
	 * unregisters both.
	 */
	private void registerReceivers() {
		if (newVersionReceiver == null){
			newVersionReceiver = new VersionUpdateReceiver(this);
			IntentFilter updateIntentFilter = new IntentFilter();
			updateIntentFilter.addAction("com.pelsator.www.action.NEW_VERSION");
			registerReceiver(newVersionReceiver, updateIntentFilter);
		}
		if (newDealReceiver == null) {
			newDealReceiver = new NewDealReceiver(this);
			IntentFilter newDealReceiverIntentFilter = new IntentFilter();
			newDealReceiverIntentFilter.addAction("com.pelsator.www.action.ACTION_PUSH_NEW_DEAL");
			registerReceiver(newDealReceiver, newDealReceiverIntentFilter);
		}
	}

	@Override
	protected ViewGroup getContainerView() {
		// The container is found through findViewById, so it only exists after setContentView has
		// run.
		return (ViewGroup) findViewById(R.id.container);
	}

	@Override
	protected void initTabs() {
		groupTab = (TextView) findViewById(R.id.group);
		groupTab.setOnClickListener(this);
		nearbyTab = (TextView) findViewById(R.id.nearby);
		nearbyTab.setOnClickListener(this);
		mineTab = (TextView) findViewById(R.id.mine);
		mineTab.setOnClickListener(this);
		settingsTab = (TextView) findViewById(R.id.settings);
		settingsTab.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		// Each branch selects one tab and clears the other three. The "contentActivityN" ids must
		// match the ids used for lookups here and in onCreate.
		switch (view.getId()) {
		case R.id.group:
			groupTab.setSelected(true);
			nearbyTab.setSelected(false);
			mineTab.setSelected(false);
			settingsTab.setSelected(false);
			switchTab("contentActivity0", WeekRecommendActivity.class);
			break;
		case R.id.nearby:
			groupTab.setSelected(false);
			nearbyTab.setSelected(true);
			mineTab.setSelected(false);
			settingsTab.setSelected(false);
			switchTab("contentActivity1", SellerListActivity.class);
			break;
		case R.id.mine:
			groupTab.setSelected(false);
			nearbyTab.setSelected(false);
			mineTab.setSelected(true);
			settingsTab.setSelected(false);
			switchTab("contentActivity2", MyActivity_.class);
			((MyActivity) getLocalActivityManager().getActivity("contentActivity2")).refreshUserState();
			break;
		case R.id.settings:
			groupTab.setSelected(false);
			nearbyTab.setSelected(false);
			mineTab.setSelected(false);
			settingsTab.setSelected(true);
			switchTab("contentActivity3", MoreActivity.class);
			((MoreActivity) getLocalActivityManager().getActivity("contentActivity3")).refreshCacheSize();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.deal_main);
		// The content view is set before super.onCreate, so the tab and container views can
		// already be found if the base class calls initTabs or getContainerView there.
		super.onCreate(savedInstanceState);
		checkVersion();
		registerReceivers();
		ShareSDK.initSDK(this);
		((TextView) findViewById(R.id.group)).setSelected(true);

		switchTab("contentActivity0", WeekRecommendActivity.class);
		checkExpiry();
	}
	
	// Shows an expiry notice once the expire time has passed; after 30 more days the app closes
	private void checkExpiry() {
		// Both sides of the comparison are in seconds, and the current time is shifted by
		// timeOffset. Thirty days is 2,592,000 s. A difference of 100 s shows the warning,
		// 2,592,001 s shows the expired dialog whose button closes the activity, exactly 2,592,000
		// s still only warns, and zero or less shows nothing.
		long now = System.currentTimeMillis()/1000 - AppConstants.timeOffset;
		long end = AppConstants.expireTime;
		if (now - end > 30L * 24L * 60L * 60L ) {
			AlertDialog expiredDialog = new AlertDialog.Builder(MainTabActivityb.this)
				.setTitle(R.string.tips)
				.setMessage(R.string.expire)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
					
				})
				.create();
			expiredDialog.show();
		}else if (now - end > 0) {
			AlertDialog willExpireDialog = new AlertDialog.Builder(MainTabActivityb.this)
				.setTitle(R.string.tips)
				.setMessage(R.string.will_expire)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				})
				.create();
			willExpireDialog.show();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are assumed to be registered, which registerReceivers did in onCreate.
		// The repository is then logged out, so the session ends with the tab host.
		unregisterReceiver(newDealReceiver);
		unregisterReceiver(newVersionReceiver);
		DataRepository.getInstance(this).logout();
	}
	
	/**
	 * Time of the last back press in ms. Starting at 0 makes the first press always show the
	 * toast.
	 */
	private long lastBackPressTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	// For example, a press at t followed by one at t + 1500 ms exits, while t + 2500 ms
	    	// shows the toast again and restarts the window.
	    	if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				CommonUtils.stopAppService(MainTabActivityb.this);
				ShareSDK.stopSDK(this);
			}
	        // Returning true consumes the back key, so the group's default handling never closes
	        // it on the first press.
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
