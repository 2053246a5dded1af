/*
 * Lists every platform that ShareSDK reports, each as a tappable row showing the platform name and
 * whether it is bound. Taps go through ShareOuthClickListener. authorize either removes a bound
 * account at once, or starts ShareSDK authorization and redraws the row when the platform answers.
 * Answers from the platform are moved to the UI thread before the row is touched.
 */
package com.pelsator.www.function.share;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.pelsator.www.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ShareOuthClickListener;
import unnamed.ShareOuthItem;

/**
 * The share platforms, each bound or not; a tap binds an unbound one or unbinds a bound one.
 */
public class ShareOuthActivity extends BaseActivity {

    /**
     * Gets one item per row, in the order the rows are built.
     */
    private List<ShareOuthItem> items = new ArrayList<ShareOuthItem>();

    private static void showState(Platform platform, TextView textView) {
        // A platform counts as bound when platform.isValid() returns true at the moment the row is
        // drawn.
        textView.setText(platform.getName() + (platform.isValid() ? "  已绑定" : "  未绑定"));
    }

    /**
     * Unbinds a bound platform, or asks the platform to authorize and shows the new state when it
     * answers.
     */
    public static void authorize(final ShareOuthActivity activity, final Platform platform, final TextView textView) {
        // Unbinding finishes within this call, so the row is redrawn right away.
        if (platform.isValid()) {
            platform.removeAccount();
            showState(platform, textView);
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                // The row is updated through runOnUiThread, so the view is only touched on the
                // main thread, whichever thread delivers the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showState(platform, textView);
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                // An error also redraws the row, which then shows whatever isValid reports after
                // the failure.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showState(platform, textView);
                    }
                });
            }

            // A cancel leaves the row as it was.
            @Override
            public void onCancel(Platform p, int action) {
            }
        });
        // The listener is set first so it is in place before any answer to this call arrives.
        platform.authorize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        setContentView(scrollView);
        setTitle("分享设置");

        Platform[] platforms = ShareSDK.getPlatformList(this);
        // A null platform list leaves the screen empty.
        if (platforms != null) {
            for (Platform platform : platforms) {
                TextView row = new TextView(this);
                row.setPadding(20, 30, 20, 30);
                showState(platform, row);
                row.setOnClickListener(new ShareOuthClickListener(this, platform, row));
                list.addView(row);
                items.add(new ShareOuthItem(this, platform, row));
            }
        }
    }
}
