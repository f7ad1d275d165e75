/*
 * Application subclass that, on creation, records itself as the process-wide instance, tracks the
 * current activity, creates the QQ SDK client and installs a default TLS socket factory. QQ login
 * runs through loginCallback. It stores the returned token, requests the user's profile, then
 * passes the profile to loginRed, which sends a login command through RedApi on a worker thread.
 * The outcome is turned into a message code and posted to MessageHandler, whose handleMessage
 * calls showMessage to notify the login listener or show a toast on the current activity.
 */
package com.solderio.learn.english.alphabet.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import qq.open.connect.QqUserInfo;
import qq.open.connect.auth.QqToken;

import com.solderio.learn.english.alphabet.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xlink.redsdk.RedApi;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.cocos2dx.javascript.AppConstants;
import org.cocos2dx.javascript.util.ITencentLoginListener;
import org.cocos2dx.javascript.widgets.ActivityLifecycleHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the
     * application; the result codes below are its msg.what values.
     */
    private final MessageHandler handler = new MessageHandler(this);
    /**
     * These codes are final fields with constant values so that showMessage can use them as case
     * labels, and they must stay distinct.
     */
    private final int loginSuccessCode = 0;
    private final int loginFailedCode = 1;
    private final int systemBusyCode = 2;
    private final int restrictedCode = 3;
    private final int systemErrorCode = 4;
    private final int unknownErrorCode = 5;
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    private ActivityLifecycleHelper activityHelper;
    /**
     * May be null; showMessage checks it before reporting success.
     */
    private ITencentLoginListener loginListener;

    public static MyApplication getInstance() {
        return instance;
    }

    private IWXAPI wxApi = null;
    private Tencent tencent = null;

    /**
     * Only onComplete acts. It stores the token first, because qqLogin then reads a QqToken back
     * from tencent to build the profile request.
     */
    public IUiListener loginCallback = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object o) {
            saveAuthToken(o);
            MyApplication.this.qqLogin();
        }

        @Override
        public void onError(UiError e) {
        }
    };

    private void qqLogin() {
        QqToken qqToken = tencent.e();
        // The profile request is tied to whichever activity is current at this moment.
        QqUserInfo qqInfo = new QqUserInfo(activityHelper.getCurrentActivity(), qqToken);
        qqInfo.requestUserInfo(new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object o) {
                JSONObject response = (JSONObject) o;
                try {
                    String nickName = response.getString("nickname");
                    String headImgUrl = response.getString("figureurl_qq_1");
                    // Type 1 is sent with the profile picture from "figureurl_qq_1" and the
                    // nickname; a missing field throws, is only printed, and no message reaches
                    // the handler.
                    loginRed(1, tencent.d(), headImgUrl, nickName);
                    tencent.h(activityHelper.getCurrentActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError e) {
                // The toast text is the failure string and the error detail joined by a colon.
                Toast.makeText(activityHelper.getCurrentActivity(),
                        String.format(Locale.getDefault(), "%s:%s", getString(R.string.about_me_login_qq_failed), e.b),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * All three fields are read before anything is set, so if any of them is missing none is
     * applied; the exception is only printed, and qqLogin still runs afterwards.
     */
    private void saveAuthToken(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            String openid = response.getString("openid");
            String access_token = response.getString("access_token");
            String expires_in = response.getString("expires_in");
            tencent.k(openid);
            tencent.setAccessToken(access_token, expires_in);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the command off the calling thread and reports back only through handler codes: 0
     * after the session details are saved, 1 when there is no response, 2 for errCode -5, 3 for -9
     * and 4 for any other non-zero code.
     */
    private void loginRed(final int type, final String openId, final String avatar, final String nickName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reqObj = new JSONObject();
                try {
                    reqObj.put("cmd", "login");
                    reqObj.put("appId", AppConstants.RED_APP_ID);
                    reqObj.put("appSecret", AppConstants.RED_APP_SECRET);
                    reqObj.put("type", type);
                    reqObj.put("openId", openId);
                    reqObj.put("avatar", avatar);
                    reqObj.put("nickName", nickName);
                    int handle = RedApi.b().a();
                    String loginResp = RedApi.b().execCommand(handle, reqObj.toString());
                    // the response carries the session id, so only its presence is logged
                    Log.d("Red", "loginResp received:" + (loginResp != null));
                    if (loginResp == null) {
                        handler.sendEmptyMessage(loginFailedCode);
                        return;
                    }

                    // A response that is not JSON, or that lacks errCode or an expected cmdResult
                    // field, ends in the catch below with unknownErrorCode.
                    JSONObject respObj = new JSONObject(loginResp);
                    int errCode = respObj.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject cmdResult = respObj.getJSONObject("cmdResult");
                        String sessionId = cmdResult.getString("sessionId");
                        String headUrl = cmdResult.getString("avatar");
                        // This nickName shadows the parameter, so the nickname stored is the one
                        // the server returned, not the one sent.
                        String nickName = cmdResult.getString("nickName");
                        int vipLevel = cmdResult.getInt("vipLevel");
                        SharedPreferences.Editor editor = getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, MODE_PRIVATE).edit();
                        editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                        editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, headUrl);
                        editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickName);
                        editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
                        // apply writes to disk asynchronously, but the in-memory preferences
                        // already hold these values when the success message is handled.
                        editor.apply();
                        handler.sendEmptyMessage(loginSuccessCode);
                    } else if (errCode == -5) {
                        handler.sendEmptyMessage(systemBusyCode); // 系统繁忙
                    } else if (errCode == -9) {
                        handler.sendEmptyMessage(restrictedCode); // 限制登录
                    } else {
                        handler.sendEmptyMessage(systemErrorCode); // 系统错误
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(unknownErrorCode); // 未知错误
                }
            }
        }).start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private static class MessageHandler extends Handler {
        /**
         * A weak reference, so the handler alone does not keep the application reachable.
         */
        private WeakReference<MyApplication> app;

        MessageHandler(MyApplication application) {
            this.app = new WeakReference<>(application);
        }

        @Override
        public void handleMessage(Message msg) {
            app.get().showMessage(msg);
        }
    }

    public void showMessage(Message msg) {
        // Toasts go to whichever activity is current when the message is handled, not when it was
        // sent.
        Activity currentActivity = this.activityHelper.getCurrentActivity();
        // A code not listed below is ignored.
        switch (msg.what) {
            case loginSuccessCode:
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
                break;
            case loginFailedCode:
                Toast.makeText(currentActivity, "登录失败，请检查网络连接，然后重试!", Toast.LENGTH_LONG).show();
                break;
            case systemBusyCode:
                Toast.makeText(currentActivity, "系统繁忙，请稍后重试!", Toast.LENGTH_LONG).show();
                break;
            case restrictedCode:
                Toast.makeText(currentActivity, "你已被系统限制登录，请联系客服！", Toast.LENGTH_LONG).show();
                break;
            case systemErrorCode:
                Toast.makeText(currentActivity, "系统错误，请稍后重试!", Toast.LENGTH_LONG).show();
                break;
            case unknownErrorCode:
                Toast.makeText(currentActivity, "发生未知错误!", Toast.LENGTH_LONG).show();
                break;
        }
    }

    public void setupSsl() {
        try {
            // default trust managers and hostname verification
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            // The factory is the process-wide default, so it affects every HttpsURLConnection
            // opened after this call.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // keep the platform's default socket factory
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance is already non-null during the steps that follow.
        instance = this;
        activityHelper = new ActivityLifecycleHelper();
        // Registered before any activity starts, so activityHelper can supply the current activity
        // to qqLogin and showMessage.
        registerActivityLifecycleCallbacks(activityHelper);
        // Must exist before any login, since loginCallback, saveAuthToken and qqLogin all use it.
        tencent = Tencent.createInstance(AppConstants.QQ_APP_ID, this);
        setupSsl();
    }
}
