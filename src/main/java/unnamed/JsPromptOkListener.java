package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * The OK button of a JS prompt; the page's prompt() gets the field's text at the moment of the
 * click.
 */
class JsPromptOkListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsPromptResult result;
	final EditText input;

	JsPromptOkListener(JsChromeClient paramClient,
			JsPromptResult paramJsPromptResult, EditText paramEditText) {
		this.client = paramClient;
		this.result = paramJsPromptResult;
		this.input = paramEditText;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.result.confirm(this.input.getText().toString());
	}
}
