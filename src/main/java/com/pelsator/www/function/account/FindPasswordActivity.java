/*
 * Shows a password-recovery web page in a WebView and closes when the page calls back through the
 * JavaScript bridge. Web2Java is registered under the name "demo", and its onWebResponse callback
 * is this activity, which then finishes. Links on the server's host stay inside the WebView, while
 * other links go to an external viewer.
 */
package com.pelsator.www.function.account;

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

import desire.Web2Java;

import unnamed.DataRepository;
import unnamed.JsChromeClient;

public class FindPasswordActivity extends BaseActivity implements Web2Java.OnWebResponse {

	private static final String PAGE_HOST = "www.groupbuy.example";

	private WebView webView;

	private ProgressBar progressBar;

	private ProgressBar headerProgressBar;

	@Override
	protected void onTitleBarAction(int action) {
		if (action == 4) {
			finish();
		}
	}

	@Override
	public void onWebResponse() {
		finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.refund_order);
		setHeaderTitle(getString(R.string.login_find_password));

		Web2Java web2Java = new Web2Java();
		web2Java.setOnWebResponse(this);
		webView = (WebView) findViewById(R.id.webview);
		headerProgressBar = getHeaderProgressBar();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Passing true also drops the cached disk files, so the page is fetched again on each
		// launch.
		webView.clearCache(true);
		webView.setWebChromeClient(new JsChromeClient(progressBar,
				headerProgressBar));
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// The host from DataRepository.serverAddress is compared case-insensitively. A URL
				// with no host never matches and is sent out with ACTION_VIEW.
				if (Uri.parse(DataRepository.serverAddress("https://" + PAGE_HOST)).getHost().equalsIgnoreCase(uri.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						// no application can handle this link
					}
				}
				// Returning true in both branches tells the WebView that this method has handled
				// the URL.
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.addJavascriptInterface(web2Java.getObj(), "demo");
		webView.loadUrl(DataRepository.serverAddress("https://www.groupbuy.example/index.php?mod=wap&code=get_password"));
	}

}
