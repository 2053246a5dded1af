/*
 * Shows a web page inside the app. onCreate reads the URL and title extras and sets the layout,
 * then initWebView sets up the WebView and loads the server address built from that URL. Links
 * open inside the same WebView, and Back steps through its history before leaving the activity.
 */
package com.pelsator.www;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import unnamed.DataRepository;
import unnamed.JsChromeClient;

public class GeneralWebView extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private ProgressBar loadingBar;
	
	private String url;
	private String title;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		this.loadingBar = getHeaderProgressBar();
		this.progressBar = (ProgressBar) findViewById(R.id.progress);
		this.webView = (WebView) findViewById(R.id.webview);
		
		// The chrome client gets both the page progress bar and the header progress bar.
		this.webView.setWebChromeClient(new JsChromeClient(progressBar, loadingBar));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setBlockNetworkImage(false);
		this.webView.getSettings().setUseWideViewPort(true);
		// Loading the URL here and returning true keeps every navigation inside this WebView.
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// A null URL loads the empty string instead of going through serverAddress.
		this.webView.loadUrl(url == null ? "" : DataRepository.serverAddress(url));
	}
	
	@Override
	protected void onOptionSelected(int id) {
		if (id == 4) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.url = this.getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_URL");
		this.title = this.getIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_TITLE");
		
		super.setContentLayout(R.layout.pay_help);
		super.setHeaderTitle(title == null ? "" : title);
		
		this.initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history and only leaves the activity when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
