package com.pelsator.www;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import unnamed.Product;

/**
 * The full description of a deal, as the server wrote it in html.
 */
public class DealAbout extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.pay_help);
        super.setHeaderTitle(R.string.deal_detail);

        // The deal comes as a serializable extra from the opening screen.
        Product deal = (Product) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_DEAL");

        // Nothing is loaded here, so the layout's progress view is hidden at once.
        findViewById(R.id.progress).setVisibility(View.GONE);
        WebView webView = (WebView) findViewById(R.id.webview);
        // The deal's html content is parsed into model by ProductDetailResponse.
        webView.loadDataWithBaseURL(null, deal.model == null ? "" : deal.model, "text/html", "utf-8", null);
    }
}
