// Stand-in for the QQ Connect SDK's Tencent (com.tencent.tauth): QQ is not installed here, so login asks for
// QQ's sign-in screen with startActivityForResult and the JSON that comes back in the result goes to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import qq.open.connect.auth.QqToken;

public class Tencent {
    /** The request code of QQ's sign-in screen. */
    public static final int REQUEST_LOGIN = 0x5151;
    /** The result's extra holding QQ's JSON answer (openid, access_token, expires_in). */
    public static final String EXTRA_RESPONSE = "response";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String ACTION_LOGIN = QQ_PACKAGE + ".action.LOGIN";

    private final String appId;
    private final QqToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QqToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("appid", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /** Hands a sign-in result to the listener; answers whether it was QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        String response = data.getStringExtra(EXTRA_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response == null ? "" : response));
        } catch (JSONException e) {
            listener.onError(new UiError("bad QQ answer: " + e.getMessage()));
        }
        return true;
    }

    /** Sets the signed-in user's open id. */
    public void k(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QqToken e() {
        return token;
    }

    /** The open id. */
    public String d() {
        return token.getOpenId();
    }

    /** Whether a QQ session (open id and token) is held. */
    public boolean f() {
        return token.getOpenId() != null && token.getAccessToken() != null;
    }

    /** Signs out of QQ once the sign-in has gone to the game's server: forgets the open id and token. */
    public void h(Activity activity) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }
}
