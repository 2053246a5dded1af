package desire;

import android.webkit.JavascriptInterface;

import com.pelsator.www.function.order.RefundOrderActivity;

/**
 * Script bridge for the refund page: the page calls demo.back() once the refund request is sent,
 * which closes the refund screen.
 */
public class RefundBack {
	private RefundOrderActivity activity;

	public RefundBack(RefundOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * The object handed to WebView.addJavascriptInterface.
	 */
	public Object getObj() {
		return this;
	}

	/**
	 * Without this annotation the page's script cannot reach back() on newer Android versions.
	 */
	@JavascriptInterface
	public void back() {
		activity.closePage();
	}
}
