/*
 * Shows the server's refund page for one order inside a WebView with JavaScript enabled. onCreate
 * takes the order id from the intent and loads the refund URL, which carries that id and the
 * stored token. Links to the refund host stay in the WebView, and all others are handed to outside
 * apps. A RefundBack object is exposed to the page's script as demo, and the page closes through
 * title action 4 or closePage.
 */
package com.pelsator.www.function.order;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;

import desire.RefundBack;

import unnamed.DataRepository;
import unnamed.JsChromeClient;

public class RefundOrderActivity extends BaseActivity {

	/**
	 * Only links whose host matches the address built from this host stay in the WebView.
	 */
	private static final String REFUND_HOST = "www.groupbuy.example";

	private String orderId;

	private WebView webView;

	private ProgressBar progressBar;
	private ProgressBar titleProgressBar;

	@Override
	protected void onTitleButtonClick(int action) {
		// Action 4 from the title bar closes the page; other actions do nothing here.
		if (action == 4) {
			finish();
		}
	}

	public void closePage() {
		finish();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.refund_order);

		setTitleText(getString(R.string.request_refund));
		orderId = getIntent().getStringExtra("com.pelsator.www.intent.extra.ORDER");

		webView = (WebView) findViewById(R.id.webview);
		titleProgressBar = getTitleProgressBar();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Clears cached resources, disk files included, so the page is fetched afresh each time
		// the screen opens.
		webView.clearCache(true);
		webView.setWebChromeClient(new JsChromeClient(progressBar, titleProgressBar));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				// Both scheme and host are checked. A link on another host, or with any scheme
				// other than http or https, falls to the else branch and goes to ACTION_VIEW.
				if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
						&& Uri.parse(DataRepository.serverAddress("https://" + REFUND_HOST)).getHost().equalsIgnoreCase(uri.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						// no application can handle this link
					}
				}
				// Returns true in both branches, so the WebView never loads a URL on its own;
				// same-host pages load only through the explicit loadUrl.
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBuiltInZoomControls(true);
		// Script in the page reaches the RefundBack object as window.demo.
		webView.addJavascriptInterface(new RefundBack(this).getObj(), "demo");
		webView.loadUrl(DataRepository.serverAddress("https://www.groupbuy.example/index.php?mod=refund&appcode=YOUR_APP_CODE&oid="
				+ orderId + "&token=" + DataRepository.getInstance(RefundOrderActivity.this).getToken()));
	}

}
