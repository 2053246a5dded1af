/*
 * Shows the ICBC payment page through GeneralWebView and replaces the Back key with a confirm
 * dialog built once in onCreate. The dialog's buttons run ICBCWebDialogConfirmListener and
 * ICBCWebDialogCancelListener, which are given this activity and can reach the dialog through
 * getExitDialog.
 */
package com.pelsator.www.payment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.pelsator.www.GeneralWebView;
import com.pelsator.www.R;

import unnamed.ICBCWebDialogCancelListener;
import unnamed.ICBCWebDialogConfirmListener;

/**
 * The ICBC payment page of an order, shown as GeneralWebView shows a page; leaving it, once
 * confirmed, returns result code 14 so the caller asks the server how the payment ended.
 */
public class ICBCWebDialog extends GeneralWebView {

    private Dialog exitDialog;

    public static Dialog getExitDialog(ICBCWebDialog dialog) {
        return dialog.exitDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle("工商银行支付");

        // Built once and reused on each Back press, so onCreate must run before onKeyDown can show
        // it.
        exitDialog = new Dialog(this, R.style.giftcardDialog);
        exitDialog.setContentView(R.layout.dialog_default);
        ((TextView) exitDialog.findViewById(R.id.title)).setText(R.string.tips);
        ((TextView) exitDialog.findViewById(R.id.content)).setText("确定要离开支付页面吗?");
        Button confirmButton = (Button) exitDialog.findViewById(R.id.btn1);
        confirmButton.setText(R.string.sure);
        confirmButton.setOnClickListener(new ICBCWebDialogConfirmListener(this));
        Button cancelButton = (Button) exitDialog.findViewById(R.id.btn2);
        cancelButton.setText(R.string.dialog_btn_cancel);
        cancelButton.setOnClickListener(new ICBCWebDialogCancelListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly: it only shows the dialog and consumes the key, while every
        // other key goes to GeneralWebView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
