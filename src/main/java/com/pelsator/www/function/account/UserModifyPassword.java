/*
 * Lets the user change the account password. onCreate inflates the form, and initViews builds a
 * non-cancelable progress dialog and an alert dialog, finds the three password fields and wires
 * the submit button to a ChangePasswordClickListener. That listener receives this activity and
 * reaches its private fields through the static getters. Because of that, the dialogs and fields
 * are created in onCreate, before any click can happen. The back key simply finishes the screen.
 */
package com.pelsator.www.function.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.common.views.MtEditTextWithClearButton;

import unnamed.ChangePasswordClickListener;

public class UserModifyPassword extends BaseActivity {

	private MtEditTextWithClearButton currentPassword;
	private MtEditTextWithClearButton newPassword;
	private MtEditTextWithClearButton againNewPassword;
	
	private ProgressDialog progressDialog;
	
	private Button submitButton;
	private AlertDialog alertDialog;
	
	/**
	 * Static accessors give classes outside this one, such as the submit listener that receives
	 * this activity, read access to the private dialogs and fields.
	 */
	public static AlertDialog getAlertDialog(UserModifyPassword activity) {
		return activity.alertDialog;
	}
	
	public static MtEditTextWithClearButton getCurrentPassword(UserModifyPassword activity) {
		return activity.currentPassword;
	}
	
	public static MtEditTextWithClearButton getNewPassword(UserModifyPassword activity) {
		return activity.newPassword;
	}
	
	public static MtEditTextWithClearButton getAgainNewPassword(UserModifyPassword activity) {
		return activity.againNewPassword;
	}
	
	public static ProgressDialog getProgressDialog(UserModifyPassword activity) {
		return activity.progressDialog;
	}
	
	@Override
	protected void handleKey(int method) {
		switch (method) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.user_modify_password);
		setHeaderTitle(R.string.user_password_modify);
		initViews();
	}
	
	
	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		// The alert cannot be dismissed by the back key, so its single "确定" button is the way out;
		// that button cancels the dialog.
		alertDialog = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
				}
			}).create();
		// The progress message is set after construction and still applies whenever the dialog is
		// shown later.
		progressDialog.setMessage(getString(R.string.user_submit_progress));
		currentPassword = (MtEditTextWithClearButton) findViewById(R.id.current_password);
		newPassword = (MtEditTextWithClearButton) findViewById(R.id.new_password);
		againNewPassword = (MtEditTextWithClearButton) findViewById(R.id.again_new_password);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new ChangePasswordClickListener(this));
	}
}
