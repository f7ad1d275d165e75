/*
 * Receives WeChat Pay results. The SDK routes the launch intent, or a later one through
 * onNewIntent, to onResp. For pay responses onResp shows a toast, logs an analytics event,
 * announces success to receivers and JavaScript, and then finishes. Responses of other types are
 * ignored and leave the activity open.
 */
package com.solderio.learn.english.alphabet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solderio.learn.english.alphabet.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppConstants;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shows the wechat_pay_result layout while the pay response is handled.
		setContentView(R.layout.wechat_pay_result);

		api = WXAPIFactory.createWXAPI(this, AppConstants.WEAPP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent, and handleIntent dispatches it
		// so that a reused instance still reports the result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// Only COMMAND_PAY_BY_WX responses are acted on and finish the activity; any other type
		// leaves the layout on screen.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// Success is announced twice: as an ACTION_ID_WECHAT_PAY_SUCCESS broadcast for
				// native receivers and as paySuccess() run in JavaScript on the GL thread.
				Intent intent = new Intent();
				intent.setAction(AppConstants.ACTION_ID_WECHAT_PAY_SUCCESS);
				sendBroadcast(intent);
				Toast.makeText(WXPayEntryActivity.this, R.string.pay_success, Toast.LENGTH_LONG).show();
				Log.i("WXPayEntryActivity","微信支付成功了啊1！！！！");
				//通知游戏端支付成功，解锁功能
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.paySuccess()");
					}
				});
				// Each outcome logs its own analytics event ("wxpay", "wxpayqx" or "wxpaysb") with
				// the device brand and model.
				Map map = new HashMap();
				map.put("BRAND", Build.BRAND);//获取设备的品牌
				map.put("MODEL", Build.MODEL);//获取设备的型号mi4c/zuk z2/a208ch....
				MobclickAgent.onEventObject(WXPayEntryActivity.this,"wxpay",map);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				Toast.makeText(WXPayEntryActivity.this, R.string.pay_canceled, Toast.LENGTH_LONG).show();
				Log.i("WXPayEntryActivity","支付取消了");
				//这里也要把微信支付打点
				Map map = new HashMap();
				map.put("BRAND", Build.BRAND);//获取设备的品牌
				map.put("MODEL", Build.MODEL);//获取设备的型号mi4c/zuk z2/a208ch....
				MobclickAgent.onEventObject(WXPayEntryActivity.this,"wxpayqx",map);
			} else {
				Toast.makeText(WXPayEntryActivity.this, R.string.pay_failed, Toast.LENGTH_LONG).show();
				Log.i("WXPayEntryActivity","支付失败了");
				//这里也要把微信支付打点
				Map map = new HashMap();
				map.put("BRAND", Build.BRAND);//获取设备的品牌
				map.put("MODEL", Build.MODEL);//获取设备的型号mi4c/zuk z2/a208ch....
				MobclickAgent.onEventObject(WXPayEntryActivity.this,"wxpaysb",map);
			}
			this.finish();
		}
	}
}
