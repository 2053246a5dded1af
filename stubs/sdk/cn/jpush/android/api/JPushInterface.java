package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface: no push service and no messages; it only keeps
 * whether push was stopped or resumed, so isPushStopped answers what the code last asked.
 */
public class JPushInterface {
    private static boolean stopped;

    /**
     * Empty here; JPush's starts its service.
     */
    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
