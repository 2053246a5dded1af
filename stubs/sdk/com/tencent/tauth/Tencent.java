package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ SDK's Tencent entry point. A login signs in at once, without a QQ client: the
 * openid is made once per app id and kept in this device's preferences (so the same "QQ user" signs
 * in each time), the access token is new at each login. The listener gets, on the main thread, the
 * JSON object {"ret":0,"openid":...,"access_token":...,"expires_in":...}, and the app id's QQAuth
 * session becomes valid.
 */
public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int loginWithOEM(Activity activity, String scope, final IUiListener listener,
                            String registerChannel, String installChannel, String businessId) {
        SharedPreferences prefs = context.getSharedPreferences("qq_login_stand_in", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid_" + appId, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid_" + appId, openId).commit();
        }
        QQToken token = QQAuth.createInstance(appId, context).getQQToken();
        token.setOpenId(openId);
        token.setAccessToken(UUID.randomUUID().toString().replace("-", "").toUpperCase(), "7776000");
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", token.getAccessToken());
            response.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }
}
