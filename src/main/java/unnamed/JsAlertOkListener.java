package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The OK button of a JS alert; confirming lets the page carry on.
 */
class JsAlertOkListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsResult result;

	JsAlertOkListener(JsChromeClient paramClient, JsResult paramJsResult) {
		this.client = paramClient;
		this.result = paramJsResult;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.result.confirm();
	}
}
