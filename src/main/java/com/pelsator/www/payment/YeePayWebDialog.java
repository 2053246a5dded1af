/*
 * Shows the YeePay payment page through GeneralWebView, and Back opens a confirm dialog instead of
 * leaving. The dialog's buttons run YeePayWebDialogCloseListener and YeePayWebDialogCancelListener
 * with this activity. Static getters expose the dialog and a result Intent to those listeners.
 */
package com.pelsator.www.payment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.pelsator.www.GeneralWebView;
import com.pelsator.www.R;

import unnamed.YeePayWebDialogCancelListener;
import unnamed.YeePayWebDialogCloseListener;

/**
 * The YeePay (or Tenpay) payment page of an order, shown as GeneralWebView shows a page; closing
 * it returns result code 5, which the caller shows as a payment not made.
 */
public class YeePayWebDialog extends GeneralWebView {

    private Dialog exitDialog;

    /**
     * An empty Intent made with the activity and exposed through getResultIntent; nothing in this
     * class fills it.
     */
    private Intent resultIntent = new Intent();

    public static Dialog getExitDialog(YeePayWebDialog dialog) {
        return dialog.exitDialog;
    }

    public static Intent getResultIntent(YeePayWebDialog dialog) {
        return dialog.resultIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once in onCreate and reused on each Back press, so it exists before onKeyDown can
        // show it.
        exitDialog = new Dialog(this, R.style.giftcardDialog);
        exitDialog.setContentView(R.layout.dialog_default);
        ((TextView) exitDialog.findViewById(R.id.title)).setText(R.string.tips);
        ((TextView) exitDialog.findViewById(R.id.content)).setText("确定要离开支付页面吗?");
        Button closeButton = (Button) exitDialog.findViewById(R.id.btn1);
        closeButton.setText(R.string.sure);
        closeButton.setOnClickListener(new YeePayWebDialogCloseListener(this));
        Button cancelButton = (Button) exitDialog.findViewById(R.id.btn2);
        cancelButton.setText(R.string.dialog_btn_cancel);
        cancelButton.setOnClickListener(new YeePayWebDialogCancelListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and only opens the dialog; leaving goes through the dialog's close
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
