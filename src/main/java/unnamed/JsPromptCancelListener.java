package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * The Cancel button of a JS prompt; the page's prompt() gets null.
 */
class JsPromptCancelListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsPromptResult result;

	JsPromptCancelListener(JsChromeClient paramClient,
			JsPromptResult paramJsPromptResult) {
		this.client = paramClient;
		this.result = paramJsPromptResult;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.result.cancel();
	}
}
