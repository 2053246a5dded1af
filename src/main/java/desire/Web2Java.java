package desire;

import android.webkit.JavascriptInterface;

/**
 * Script bridge for a web page shown in the app: the page calls demo.response() when it is done,
 * and the registered listener is told.
 */
public class Web2Java {
	private OnWebResponse onWebResponse;

	public void setOnWebResponse(OnWebResponse onWebResponse) {
		this.onWebResponse = onWebResponse;
	}

	/**
	 * The object handed to WebView.addJavascriptInterface.
	 */
	public Object getObj() {
		return this;
	}

	/**
	 * Only annotated methods are reachable from script; with no listener set, the call does
	 * nothing.
	 */
	@JavascriptInterface
	public void response() {
		if (onWebResponse != null) {
			onWebResponse.onWebResponse();
		}
	}

	public interface OnWebResponse {
		void onWebResponse();
	}
}
