package cn.sharesdk.onekeyshare;

import android.content.Context;

/** Stand-in for ShareSDK's one-key-share ShareCore: every platform the stand-in lists can be bound. */
public class ShareCore {
    public static boolean canAuthorize(Context context, String platformName) {
        return "SinaWeibo".equals(platformName) || "TencentWeibo".equals(platformName) || "QZone".equals(platformName);
    }
}
