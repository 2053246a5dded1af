package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ SDK's QQAuth: the sign-in session of an app id, shared by every instance made
 * for that id in this process, so a login through Tencent shows here.
 */
public class QQAuth {
    private static final Map<String, QQToken> TOKENS = new HashMap<String, QQToken>();
    private final QQToken token;

    private QQAuth(QQToken token) {
        this.token = token;
    }

    public static synchronized QQAuth createInstance(String appId, Context context) {
        QQToken token = TOKENS.get(appId);
        if (token == null) {
            token = new QQToken(appId);
            TOKENS.put(appId, token);
        }
        return new QQAuth(token);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Ends the sign-in: the token loses its openid and access token. */
    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    public QQToken getQQToken() {
        return token;
    }
}
