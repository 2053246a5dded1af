/*
 * Account screen for the logged-in member. The name, masked phone and balance come from the cached
 * MemberInfo. The rows hand their clicks to separate listener classes for password change,
 * recharge, phone binding, address management and logout. A CouponTask runs on every resume.
 * Returning RESULT_OK from a child screen refreshes the shown phone, and leaving with back gives
 * result code 5.
 */
package com.pelsator.www;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import unnamed.ConsigneeListClickListener;
import unnamed.ModifyPasswordClickListener;
import unnamed.OrderPhoneBindClickListener;
import unnamed.CacheHolder;
import unnamed.CommonUtils;
import unnamed.CouponTask;
import unnamed.LogoutClickListener;
import unnamed.RechargeOptionListener;
import unnamed.MemberInfo;

public class MyAccountActivity extends BaseActivity {
	private TextView userNameView;
	private TextView remainMoneyView;
	private Button logoutButton;
	private ProgressDialog progressDialog;
	private TextView boundPhoneView;
	private TextView bindingPhoneView;
	AlertDialog rechargeDialog;
	
	/**
	 * These give classes that hold this activity access to the shared progress dialog and the
	 * balance label.
	 */
	public static ProgressDialog getProgressDialog(MyAccountActivity activity) {
		return activity.progressDialog;
	}

	public static TextView getRemainMoneyView(MyAccountActivity activity) {
		return activity.remainMoneyView;
	}
	
	private void initViews() {
		userNameView = (TextView) findViewById(R.id.user_name);
		findViewById(R.id.modify_password_container).setOnClickListener(new ModifyPasswordClickListener(this));
		
		// The dialog is built just below; this listener only reads the field on a later tap, by
		// which time it is set.
		findViewById(R.id.account_remian_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rechargeDialog.show();
			}
		});
		// The two items are recharge by card and recharge by other payment methods.
		// RechargeOptionListener receives the chosen one.
		rechargeDialog = new AlertDialog.Builder(this).setTitle(R.string.choose_operation)
				.setItems(new String[]{"充值卡充值", "其他支付方式充值"},
						new RechargeOptionListener(this))
				.create();
		findViewById(R.id.modify_phone).setOnClickListener(new OrderPhoneBindClickListener(this));
		boundPhoneView = (TextView) findViewById(R.id.has_binded_phone);
		bindingPhoneView = (TextView) findViewById(R.id.binding_phone);
		remainMoneyView = (TextView) findViewById(R.id.account_remain_money);
		
		findViewById(R.id.manage_consignee_address_container).setOnClickListener(new ConsigneeListClickListener(this));
		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		// A single dialog that cannot be cancelled is made here but not shown; other code reaches
		// it through getProgressDialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false); 
	}
	
	private void loadUserInfo() {
		MemberInfo userInfo = CacheHolder.get(this);
		// With no cached member, every view keeps the text from its layout.
		if (userInfo != null) {
			userNameView.setText(userInfo.name);
			String phone = userInfo.phone;
			// Two different views are used: the not-bound message goes in one, and the masked
			// number in the other.
			if (userInfo.phone == null) {
				boundPhoneView.setText(getString(R.string.user_admin_not_binded_phone));
			}else if(userInfo.phone != null){
				bindingPhoneView.setText(CommonUtils.maskMiddle(phone));
			}
			TextView remainMoneyView = (TextView) findViewById(R.id.account_remain_money);
			// The balance is shown without trailing zeros, with the yuan suffix.
			remainMoneyView.setText(CommonUtils.trimTrailingZeros(userInfo.balance)+"元");//余额
		}
	}

	@Override
	protected void handleKeyCode(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Both back paths, this one and onKeyDown, return the same result code 5 to the
			// caller.
			setResult(5, new Intent(this, MyActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses resultCode, not requestCode, so any child that returns RESULT_OK
		// triggers the phone refresh.
		switch (resultCode) {
		case RESULT_OK:
			MemberInfo userInfo = CacheHolder.get(this);
			// Assumes the cache still holds the user; unlike loadUserInfo, no null check is made.
			if (userInfo.phone != null) {
				bindingPhoneView.setText(CommonUtils.maskMiddle(userInfo.phone));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.user_admin_layout_new);
		super.setTitleRes(R.string.user_admin_label);
		initViews();
		
		loadUserInfo();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	setResult(5, new Intent(this, MyActivity.class));
	    	finish();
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
		// Runs on every resume, so coming back from any child screen starts the coupon task again.
		new CouponTask(this).execute();
	}
}
