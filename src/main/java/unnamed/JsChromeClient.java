package unnamed;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * Shows the page's JavaScript alert, confirm and prompt as native dialogs and drives two progress
 * bars.
 */
public class JsChromeClient extends WebChromeClient {
	private ProgressBar primaryBar;
	private ProgressBar secondaryBar;

	public JsChromeClient(ProgressBar paramProgressBar1,
			ProgressBar paramProgressBar2) {
		this.primaryBar = paramProgressBar1;
		this.secondaryBar = paramProgressBar2;
	}

	public boolean onJsAlert(WebView paramWebView, String paramString1,
			String paramString2, JsResult paramJsResult) {
		boolean bool = false;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				paramWebView.getContext());
		localBuilder.setTitle("提示");
		localBuilder.setMessage(paramString2);
		localBuilder.setPositiveButton("确定", new JsAlertOkListener(this,
				paramJsResult));
		// Not cancelable, so the JsResult is always ended by a button and the page is never left
		// waiting.
		localBuilder.setCancelable(false);
		localBuilder.create();
		// If show() fails, false is returned so the WebView handles the dialog its own way.
		try {
			localBuilder.show();
			bool = true;
		} catch (Exception localException) {
		}
		return bool;
	}

	public boolean onJsConfirm(WebView paramWebView, String paramString1,
			String paramString2, JsResult paramJsResult) {
		boolean bool = false;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				paramWebView.getContext());
		localBuilder.setTitle("提示");
		localBuilder.setMessage(paramString2);
		localBuilder.setPositiveButton("确定", new JsConfirmOkListener(this,
				paramJsResult));
		// The neutral button serves as Cancel and ends the JsResult with cancel().
		localBuilder.setNeutralButton("取消", new JsConfirmCancelListener(this,
				paramJsResult));
		localBuilder.setCancelable(false);
		localBuilder.create();
		try {
			localBuilder.show();
			bool = true;
		} catch (Exception localException) {
		}
		return bool;
	}

	public boolean onJsPrompt(WebView paramWebView, String paramString1,
			String paramString2, String paramString3,
			JsPromptResult paramJsPromptResult) {
		boolean bool = false;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				paramWebView.getContext());
		localBuilder.setTitle("提示");
		localBuilder.setMessage(paramString2);
		EditText localEditText = new EditText(paramWebView.getContext());
		// The field is prefilled with the page's default value.
		localEditText.setText(paramString3);
		localBuilder.setView(localEditText);
		localBuilder.setPositiveButton("确定", new JsPromptOkListener(this,
				paramJsPromptResult, localEditText));
		localBuilder.setNeutralButton("取消", new JsPromptCancelListener(this,
				paramJsPromptResult));
		localBuilder.setCancelable(false);
		localBuilder.create();
		try {
			localBuilder.show();
			bool = true;
		} catch (Exception localException) {
		}
		return bool;
	}

	public void onProgressChanged(WebView paramWebView, int paramInt) {
		// 100 means fully loaded, so both bars are hidden (8 is GONE).
		if (paramInt == 100) {
			this.primaryBar.setVisibility(8);
			this.secondaryBar.setVisibility(8);
		} else {
			// Bars become visible again (0 is VISIBLE) when a new load starts; only the primary
			// bar shows the percentage.
			if (this.primaryBar.getVisibility() == 8)
				this.primaryBar.setVisibility(0);
			if (this.secondaryBar.getVisibility() == 8)
				this.secondaryBar.setVisibility(0);
			this.primaryBar.setProgress(paramInt);
		}
		super.onProgressChanged(paramWebView, paramInt);
	}
}
