package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The Cancel button of a JS confirm; the page's confirm() gets false.
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsResult result;

	JsConfirmCancelListener(JsChromeClient paramClient, JsResult paramJsResult) {
		this.client = paramClient;
		this.result = paramJsResult;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.result.cancel();
	}
}
