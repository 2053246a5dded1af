package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The OK button of a JS confirm; the page's confirm() gets true.
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsResult result;

	JsConfirmOkListener(JsChromeClient paramClient, JsResult paramJsResult) {
		this.client = paramClient;
		this.result = paramJsResult;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.result.confirm();
	}
}
