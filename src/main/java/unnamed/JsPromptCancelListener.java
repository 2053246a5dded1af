/*
 * Cancel handler for the prompt dialog: it cancels the pending JsPromptResult, so the page's
 * prompt() call returns null instead of any typed text.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsPromptResult result;

	JsPromptCancelListener(JsChromeClient client,
			JsPromptResult result) {
		this.client = client;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}
}
