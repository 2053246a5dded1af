package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry point: init and stop do nothing; the platform list is SinaWeibo,
 * TencentWeibo and QZone, the same instances for the whole process so their binding is kept.
 */
public class ShareSDK {
    private static final String[] NAMES = {"SinaWeibo", "TencentWeibo", "QZone"};
    private static Platform[] platforms;

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static synchronized Platform[] getPlatformList(Context context) {
        if (platforms == null) {
            platforms = new Platform[NAMES.length];
            for (int i = 0; i < NAMES.length; i++) {
                platforms[i] = new Platform(context.getApplicationContext(), NAMES[i]);
            }
        }
        return platforms.clone();
    }
}
