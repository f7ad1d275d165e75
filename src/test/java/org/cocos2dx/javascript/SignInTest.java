/*
 * Tests every way of signing in, and the messages the application shows. Before each test,
 * OkHttpUtils.client is replaced with one whose interceptor answers from the web map by URL path.
 * This lets each test choose WeChat's web answers, or leave them out so the call fails as if
 * offline. WeChat and QQ results are fed in by hand: WeChat through WXEntryActivity.onResp, QQ
 * through the activity result the Tencent stub asks for. The outcome is read from the game's
 * LoginCallBack, from toasts, or from the stored session.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.solderio.learn.english.alphabet.R;
import com.solderio.learn.english.alphabet.wxapi.MyApplication;
import com.solderio.learn.english.alphabet.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.cocos2dx.javascript.util.OkHttpUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** WeChat's web answers by path; a path not here fails as if offline. */
    private final Map<String, String> web = new HashMap<>();

    @Before
    public void serveWeChatWeb() {
        // Only the encoded path picks the answer, so host and query are ignored. Every served path
        // answers 200 with a JSON body.
        OkHttpUtils.client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String body = web.get(chain.request().url().encodedPath());
            if (body == null) {
                throw new IOException("offline");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build();
    }

    /**
     * Feeds a SendAuth response with the given code and a fixed "CODE", then waits for the entry
     * activity to finish. Any path that never finishes it fails after about five seconds.
     */
    private WXEntryActivity weChatAnswers(int errCode) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "CODE";
        entry.onResp(resp);
        Game.await(entry::isFinishing);
        return entry;
    }

    @Test
    public void weChatSignIn() throws Exception {
        Game.start();
        // WeChat is not installed under Robolectric, so the button only shows the install dialog.
        AppActivity.clikWXLoginBt();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The token answer first, then the user info that the sign-in reads next.
        web.put("/sns/oauth2/access_token", "{\"access_token\":\"T\",\"openid\":\"O\"}");
        web.put("/sns/userinfo", "{\"openid\":\"O\",\"nickname\":\"Wei's\",\"headimgurl\":\"h\",\"unionid\":\"U\"}");
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        JSONObject user = Game.toldJson("LoginCallBack");
        // The apostrophe checks that the name survives quoting through the bridge and the
        // unquoting done by Game.told.
        assertEquals("Wei's", user.getString("nickName"));
        // The openId sent to the game is WeChat's unionid "U", not the openid "O".
        assertEquals("U", user.getString("openId"));
        // The platform code is "1" for WeChat. The QQ and phone tests expect "2" and "3".
        assertEquals("1", user.getString("rolePlant"));
        assertTrue(user.getInt("yearVipPrice") > 0);
        assertEquals(AppConstants.ACTION_ID_WECHAT_LOGIN_SUCCESS,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void weChatSignInFailures() {
        // A denied answer only has to finish the entry activity; no toast is checked.
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED);
        // With the map still empty, the token call fails offline and the user sees the login
        // failure toast.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        web.put("/sns/oauth2/access_token", "{\"access_token\":\"T\",\"openid\":\"O\"}");
        web.put("/sns/userinfo", "{\"openid\":\"O\",\"nickname\":\"Wei\",\"headimgurl\":\"h\",\"unionid\":\"\"}");
        // An empty unionid gives the system error toast.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("系统错误，请稍后重试!", ShadowToast.getTextOfLatestToast());
        // Only the user info changes; the token answer from above still serves. With no unionid at
        // all, the unknown error toast is shown instead.
        web.put("/sns/userinfo", "{\"openid\":\"O\",\"nickname\":\"Wei\",\"headimgurl\":\"h\"}");
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("发生未知错误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqSignIn() throws Exception {
        AppActivity game = Game.start();
        AppActivity.clikQQLoginBt();
        // The stub's login asks for QQ's screen with startActivityForResult. The test takes that
        // request and hands back a result with QQ's JSON in Tencent.EXTRA_RESPONSE.
        Intent ask = shadowOf(game).getNextStartedActivityForResult().intent;
        // An answer with an openid but no access token ends in the QQ failure toast.
        shadowOf(game).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE, "{\"openid\":\"Q1\"}"));
        Game.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(game.getString(R.string.about_me_login_qq_failed)));

        AppActivity.clikQQLoginBt();
        ask = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"openid\":\"Q1\",\"access_token\":\"T\",\"expires_in\":\"7776000\"}"));
        Game.await(() -> Game.told("LoginCallBack") != null);
        JSONObject user = Game.toldJson("LoginCallBack");
        assertEquals("2", user.getString("rolePlant"));
        assertEquals("Q1", user.getString("openId"));

        AppActivity.clikQQLoginBt();
        ask = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"openid\":\"Q2\",\"access_token\":\"T2\",\"expires_in\":\"7776000\"}"));
        // Waits for Q2 in particular, because LoginCallBack already holds Q1's answer and a null
        // check would pass at once.
        Game.await(() -> Game.told("LoginCallBack").contains("Q2"));
        assertEquals("Q2", Game.toldJson("LoginCallBack").getString("openId"));
    }

    @Test
    public void phoneSignIn() throws Exception {
        Game.start();
        AppActivity.getNumberphone("13800000000");
        Game.await(() -> !ShadowLog.getLogsForTag("RedApi").isEmpty());
        // The first line logged under "RedApi" after asking for a code. Its last six characters
        // are used as the code that was sent.
        String sms = ShadowLog.getLogsForTag("RedApi").get(0).msg;
        AppActivity.setCodeCB("13800000000", "wrong");
        Game.await(() -> ShadowToast.showedToast("验证码错误"));
        AppActivity.setCodeCB("13800000000", sms.substring(sms.length() - 6));
        Game.await(() -> Game.told("LoginCallBack") != null);
        JSONObject user = Game.toldJson("LoginCallBack");
        assertEquals("3", user.getString("rolePlant"));
        assertEquals("13800000000", user.getString("phoneNum"));
    }

    @Test
    public void shakeHandsSignsInAgain() throws Exception {
        AppActivity game = Game.start();
        AppActivity.locteShakeHands("1", "Q9", "", "Qi");
        Game.await(() -> Game.told("LoginCallBack") != null);
        JSONObject user = Game.toldJson("LoginCallBack");
        // getInt accepts the number whether the game was told it as a number or as a string.
        assertEquals(2, user.getInt("rolePlant"));
        // The identi the game is told equals the session id that was stored.
        assertEquals(user.getString("identi"), game.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, 0)
                .getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, null));
    }

    @Test
    public void checkVipTellsTheLevel() {
        String session = Game.signIn(Game.start());
        // Level "1" answers through fistProofreadCall and level "2" through checkVipCall, both "0"
        // for this fresh sign-in. An unknown session gives the system error toast.
        AppActivity.checkVipCallBack(session, "1");
        Game.await(() -> "0".equals(Game.told("fistProofreadCall")));
        AppActivity.checkVipCallBack(session, "2");
        Game.await(() -> "0".equals(Game.told("checkVipCall")));
        AppActivity.checkVipCallBack("nobody", "1");
        Game.await(() -> ShadowToast.showedToast("系统错误，请稍后重试!"));
    }

    @Test
    public void applicationToastsEachResult() {
        Game.start();
        MyApplication app = MyApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        String[] texts = {"登录失败，请检查网络连接，然后重试!", "系统繁忙，请稍后重试!", "你已被系统限制登录，请联系客服！",
                "系统错误，请稍后重试!", "发生未知错误!"};
        // Message codes 1 to 5 give the five texts in order, each as its own toast.
        for (int what = 1; what <= texts.length; what++) {
            app.showMessage(Message.obtain(null, what));
            assertEquals(texts[what - 1], ShadowToast.getTextOfLatestToast());
        }
    }
}
