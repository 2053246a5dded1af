/*
 * OK handler for the prompt dialog: it reads the EditText when clicked, not when the dialog was
 * built, and confirms the pending JsPromptResult with that text as prompt()'s return value.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptOkListener implements DialogInterface.OnClickListener {
	final JsChromeClient client;
	final JsPromptResult result;
	final EditText input;

	JsPromptOkListener(JsChromeClient client,
			JsPromptResult result, EditText input) {
		this.client = client;
		this.result = result;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.result.confirm(this.input.getText().toString());
	}
}
