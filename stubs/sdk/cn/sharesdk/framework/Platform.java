package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform: a share platform that can be bound (authorize) and unbound
 * (removeAccount). Binding needs no account: it is done at once and reported to the listener's
 * onComplete with ACTION_AUTHORIZING; the binding lasts while the process runs.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final Context context;
    private final String name;
    private boolean valid;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public boolean isValid() {
        return valid;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        // Completes at once and never fails; real authorize asks the user.
        valid = true;
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    public void removeAccount() {
        valid = false;
    }
}
