/*
 * OK handler for the JavaScript alert dialog: it confirms the pending JsResult, which lets the
 * page's alert call return.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsResult result;

	JsAlertOkListener(JsChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}
}
