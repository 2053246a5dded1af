package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's UserInfo: for a signed-in token it answers, on the main thread,
 * {"ret":0,"nickname":"QQ用户" + the openid's last four characters}; without a sign-in, onError.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!token.isSessionValid()) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onError(new UiError(100030, "not signed in", "QQ未登录"));
                }
            });
            return;
        }
        final JSONObject response = new JSONObject();
        try {
            String openId = token.getOpenId();
            response.put("ret", 0);
            response.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
