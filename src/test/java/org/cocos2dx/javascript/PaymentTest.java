package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solderio.learn.english.alphabet.R;
import com.solderio.learn.english.alphabet.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Test
    public void aliPayNeedsASessionAndAnswersUnpaid() {
        AppActivity game = Game.start();
        AppActivity.getAliPayOrderInfo("2");
        // Without a session the order is refused with a toast, before any payment starts.
        Game.await(() -> ShadowToast.showedToast("充值失败,请检查用户是否已经登录！"));
        Game.signIn(game);
        AppActivity.getAliPayOrderInfo("2");
        // Waits for the first line logged under "msp", then idles so that whatever the result
        // posts back to the main thread has run.
        Game.await(() -> !ShadowLog.getLogsForTag("msp").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("支付成功"));
        assertNull(Game.told("paySuccess"));
    }

    @Test
    public void weChatPay() {
        Game.start();
        AppActivity.getWeChatPrePayId("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Application app = RuntimeEnvironment.getApplication();
        // Codes 0, -2 and -1 pair with the success, canceled and failed strings, in that order.
        // Every entry activity finishes whatever the code.
        int[] errCodes = {0, -2, -1};
        int[] shown = {R.string.pay_success, R.string.pay_canceled, R.string.pay_failed};
        for (int i = 0; i < errCodes.length; i++) {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = errCodes[i];
            entry.onResp(resp);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(shown[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
        // Only code 0 broadcasts and tells the game paySuccess, so each appears exactly once
        // across the three responses.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(AppConstants.ACTION_ID_WECHAT_PAY_SUCCESS, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(1, ShadowLog.getLogsForTag("JsBridge").stream().filter(l -> l.msg.contains("paySuccess")).count());
    }

    @Test
    public void qrOrderTellsTheLink() {
        Game.signIn(Game.start());
        AppActivity.getcodeCallBack("3");
        Game.await(() -> Game.told("codeCallback") != null);
        assertTrue(Game.told("codeCallback").startsWith("weixin://"));
    }
}
