/*
 * Assembles an html fragment in a StringBuilder and hands it to the web view of the shared help
 * layout, hiding that layout's progress view because nothing is fetched. The phone line is added
 * only when both the settings object and its phone field are non-null.
 */
package com.pelsator.www;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import unnamed.AppConstants;
import unnamed.ContactInfo;
import unnamed.CommonUtils;

/**
 * About the app: its name, version and the customer service phone from the settings that the
 * Application loaded.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, since it inflates the layout and puts it
        // on the window.
        super.setContentLayout(R.layout.pay_help);
        super.setHeaderTitle("关于" + AppConstants.appName);

        ContactInfo settings = ((TTtuangouApplication) getApplication()).getContactInfo();
        StringBuilder html = new StringBuilder();
        html.append("<h3>").append(getString(R.string.app_name)).append("</h3>");
        html.append("<p>当前版本 ").append(CommonUtils.getVersionName(this)).append("</p>");
        if (settings != null && settings.phone != null) {
            html.append("<p>客服电话: ").append(settings.phone).append("</p>");
        }

        findViewById(R.id.progress).setVisibility(View.GONE);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }
}
