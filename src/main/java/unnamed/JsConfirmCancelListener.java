/*
 * Cancel handler for the confirm dialog: it cancels the pending JsResult, so the page's confirm()
 * call returns false.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsResult result;

	JsConfirmCancelListener(JsChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}
}
