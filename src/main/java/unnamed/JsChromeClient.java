/*
 * Replaces WebView's own JavaScript alert, confirm and prompt dialogs with non-cancelable
 * AlertDialogs, and drives two progress bars from page-load progress. Each dialog button answers
 * the page's pending JsResult through one of the small listener classes. Each dialog method
 * returns true only if show() succeeded, which tells WebView the dialog will deliver the result.
 * If show() throws, the method returns false and WebView handles the dialog itself.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

public class JsChromeClient extends WebChromeClient {
	private ProgressBar primaryBar;
	private ProgressBar secondaryBar;

	public JsChromeClient(ProgressBar primaryBar,
			ProgressBar secondaryBar) {
		this.primaryBar = primaryBar;
		this.secondaryBar = secondaryBar;
	}

	public boolean onJsAlert(WebView view, String url,
			String message, JsResult result) {
		boolean bool = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new JsAlertOkListener(this,
				result));
		// Not cancelable, so back or outside taps cannot close the dialog without the JsResult
		// being answered by a button.
		builder.setCancelable(false);
		// The dialog from create() is discarded, because show() builds and shows its own.
		builder.create();
		// Any exception from show() is swallowed and false is returned, so WebView falls back to
		// its default dialog.
		try {
			builder.show();
			bool = true;
		} catch (Exception e) {
		}
		return bool;
	}

	public boolean onJsConfirm(WebView view, String url,
			String message, JsResult result) {
		boolean bool = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new JsConfirmOkListener(this,
				result));
		// Cancel sits on the neutral button and calls cancel(), which makes the page's confirm()
		// return false.
		builder.setNeutralButton("取消", new JsConfirmCancelListener(this,
				result));
		builder.setCancelable(false);
		builder.create();
		try {
			builder.show();
			bool = true;
		} catch (Exception e) {
		}
		return bool;
	}

	public boolean onJsPrompt(WebView view, String url,
			String message, String defaultValue,
			JsPromptResult result) {
		boolean bool = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		builder.setTitle("提示");
		builder.setMessage(message);
		// The input is prefilled with the page's default value; OK returns the current text to the
		// page, and Cancel makes prompt() return null.
		EditText input = new EditText(view.getContext());
		input.setText(defaultValue);
		builder.setView(input);
		builder.setPositiveButton("确定", new JsPromptOkListener(this,
				result, input));
		builder.setNeutralButton("取消", new JsPromptCancelListener(this,
				result));
		builder.setCancelable(false);
		builder.create();
		try {
			builder.show();
			bool = true;
		} catch (Exception e) {
		}
		return bool;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		// 100 means fully loaded, so both bars are hidden.
		if (newProgress == 100) {
			this.primaryBar.setVisibility(View.GONE);
			this.secondaryBar.setVisibility(View.GONE);
		} else {
			// Bars become visible again when a new load starts; only the primary
			// bar shows the percentage.
			if (this.primaryBar.getVisibility() == View.GONE)
				this.primaryBar.setVisibility(View.VISIBLE);
			if (this.secondaryBar.getVisibility() == View.GONE)
				this.secondaryBar.setVisibility(View.VISIBLE);
			// Only the primary bar receives the percentage; the secondary bar is just shown and
			// hidden alongside it.
			this.primaryBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
