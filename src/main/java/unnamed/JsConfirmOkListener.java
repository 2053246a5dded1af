/*
 * OK handler for the confirm dialog: it confirms the pending JsResult, so the page's confirm()
 * call returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsResult result;

	JsConfirmOkListener(JsChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}
}
