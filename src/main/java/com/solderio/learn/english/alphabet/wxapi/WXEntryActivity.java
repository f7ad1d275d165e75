/*
 * Completes a WeChat OAuth login. The SDK delivers the auth response to onResp, which exchanges
 * the code for an access token and then fetches the user profile. A background thread then logs in
 * to the RedApi server and requests VIP prices. Results come back two ways: user data is pushed to
 * the Cocos2d-x JavaScript layer on the GL thread, and a status code is posted through
 * ActivityHandler so that handleResultMessage runs on the main thread. The unionId field is
 * written by the profile callback and read by the login thread.
 */
package com.solderio.learn.english.alphabet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xlink.redsdk.RedApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppConstants;
import org.cocos2dx.javascript.util.OkHttpUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	/**
	 * Message codes posted to handler and switched on in handleResultMessage; being final ints
	 * with constant initializers, they are compile-time constants, which is what lets them serve
	 * as case labels.
	 */
	private final int successCode = 0;
	private final int loginFailedCode = 1;
	private final int busyCode = 2;
	private final int bannedCode = 3;
	private final int systemErrorCode = 4;
	private final int unknownErrorCode = 5;
	private WXEntryActivity owner = null;
	/**
	 * Built while the activity is instantiated on the main thread, so it binds to that thread's
	 * Looper and its messages are handled there even when sent from the login worker thread.
	 */
	private ActivityHandler handler = new ActivityHandler(this);
	private String unionId;
	private String openId;

	/**
	 * Keeps only a weak reference so that queued messages do not keep a finished activity
	 * reachable; every message is forwarded to handleResultMessage.
	 */
	private static class ActivityHandler extends Handler {
		private WeakReference<WXEntryActivity> activityRef;

		ActivityHandler(WXEntryActivity activity) {
			activityRef = new WeakReference<WXEntryActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WXEntryActivity activity = activityRef.get();
			activity.handleResultMessage(msg);
		}
	};

	/**
	 * Only builds the callback chain and starts the first request; the profile request, server
	 * login and VIP price call all follow from inside the callbacks.
	 */
	private void requestAccessToken(final String code) {
		OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {

			@Override
			public void onSuccess(String response) {
				String accessToken = null;

				String openId = null;
				try {
					JSONObject json_access_token = new JSONObject(response);
					accessToken = json_access_token.getString("access_token");
					openId = json_access_token.getString("openid");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// If getString threw for either field, that value is still null, so the profile
				// step is skipped and systemErrorCode is reported instead.
				if(accessToken!=null && openId!=null){



					String jssPersonInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid=" + openId;


					Log.i("WXEntryActivity","个人信息拉起来了");
					//获取个人信息
					OkHttpUtils.get(jssPersonInfoUrl,new OkHttpUtils.ResultCallback<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								JSONObject json_info = new JSONObject(response);

								WXEntryActivity.this.openId =  json_info.getString("openid");
								String nickname =  json_info.getString("nickname");
								String headimgurl =  json_info.getString("headimgurl");
								unionId =  json_info.getString("unionid");
								Log.i("WXEntryActivity","得到个人信息");
								Log.i("WXEntryActivity",json_info.toString());
								// execCommand is called synchronously and its return value is read
								// directly, so the server login and VIP calls run on a new thread
								// and report to the UI only through handler.
								new Thread(new Runnable() {
									@Override
									public void run() {
										JSONObject jsonObject = new JSONObject();
										try {
											Log.i("WXEntryActivity","跟服务器握握手");
											jsonObject.put("cmd", "login");
											jsonObject.put("appId", AppConstants.RED_APP_ID);
											jsonObject.put("appSecret", AppConstants.RED_APP_SECRET);
											jsonObject.put("type", 0);
											// The server login sends the profile's unionid under
											// the openId key, not the openid.
											jsonObject.put("openId", unionId);
											jsonObject.put("avatar",headimgurl);
											jsonObject.put("nickName", nickname);

											int redApiHandle = RedApi.b().a();
											String response = RedApi.b().execCommand(redApiHandle, jsonObject.toString());
											Log.d("Red", "loginResp:" + response);

											// A null login response is reported as
											// loginFailedCode, which shows the network-check
											// message.
											if(response==null)
											{
												handler.sendEmptyMessage(loginFailedCode);
											}else{


												JSONObject json = new JSONObject(response);
												// Server errCode values map to UI codes: 0 goes on
												// to save data and fetch prices, -5 is busyCode, -9
												// is bannedCode, and any other value is
												// systemErrorCode.
												int errCode = json.getInt("errCode");
												if(errCode==0){
													Log.i("WXEntryActivity","跟服务器握成功");

													//把红玩返回的数据保存下来
													JSONObject jsonCmdResult = json.getJSONObject("cmdResult");
													String sessionId = jsonCmdResult.getString("sessionId");
													String avatar = jsonCmdResult.getString("avatar");
													String nickname = jsonCmdResult.getString("nickName");
													int vipLevel = jsonCmdResult.getInt("vipLevel");
													Log.i("WXEntryActivity","jsonCmdResult=");
													Log.i("WXEntryActivity",jsonCmdResult.toString());
													// Session, avatar, nickname and VIP level are saved
													// before the VIP price call, so they stay saved even
													// if that call fails.
													SharedPreferences.Editor editor = getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, MODE_PRIVATE).edit();
													editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
													editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, avatar);
													editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickname);
													editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
													editor.apply();

													//登陆成功以后需要再发一次登陆获取VIP的请求
													Log.i("WXEntryActivity","再次跟服务器握成功获取vip 的价格");
													JSONObject jsonObjectVipPrice = new JSONObject();
													jsonObjectVipPrice.put("cmd", "getVipPrice");
													jsonObjectVipPrice.put("appId", AppConstants.RED_APP_ID);
													jsonObjectVipPrice.put("quarterVipGoodsId", "201900000001");
													jsonObjectVipPrice.put("yearVipGoodsId", "201900000002");
													jsonObjectVipPrice.put("foreverVipGoodsId", "201900000003");
													int redApiHandleVip = RedApi.b().a();
													String responseVip = RedApi.b().execCommand(redApiHandleVip, jsonObjectVipPrice.toString());
													// If the price call returns null or a non-zero
													// errCode, no LoginCallBack reaches JavaScript, but
													// successCode is still sent below.
													if(responseVip!=null)
													{


														JSONObject jsonResponseVip = new JSONObject(responseVip);
														int errCodeVip = jsonResponseVip.getInt("errCode");
														if(errCodeVip==0){
															Log.i("WXEntryActivity","获取vip价格成功");
															Log.i("WXEntryActivity",jsonResponseVip.toString());
															JSONObject jsonCmdResultVip = jsonResponseVip.getJSONObject("cmdResult");
															int quarterVipPrice = jsonCmdResultVip.getInt("quarterVip");
															int yearVipPrice = jsonCmdResultVip.getInt("yearVip");
															int foreverVipPrice = jsonCmdResultVip.getInt("foreverVip");
															//包括了微信登陆信息、红玩登陆信息、红玩VIP信息
															final JSONObject userJson = new JSONObject();
															userJson.put("identi", sessionId);
															userJson.put("nickName", nickname);
															userJson.put("headimgurl", avatar);
															userJson.put("vipLevel", vipLevel);
															userJson.put("quarterVipPrice", quarterVipPrice);
															userJson.put("yearVipPrice", yearVipPrice);
															userJson.put("foreverVipPrice", foreverVipPrice);
															userJson.put("rolePlant", "1");
															userJson.put("openId", unionId);

															Log.i("WXEntryActivity","开始返回给我了哈！！！");
															Log.i("WXEntryActivity","openid=="+unionId);
															Cocos2dxHelper.runOnGLThread(new Runnable() {
																@Override
																public void run() {
																	// The user JSON is passed through
																	// AppActivity.escapeJsString because it is embedded
																	// in a single-quoted JavaScript string literal, and
																	// the call is queued onto the GL thread.
																	Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.LoginCallBack('" + AppActivity.escapeJsString(String.valueOf(userJson)) + "')");
																}
															});
														}
													}


													handler.sendEmptyMessage(successCode);//这里在子线程，交给主线程处理

													Log.i("WXEntryActivity","跑回程序里面去赋值结束登录流程！！！");
												}else if (errCode==-5){//系统繁忙
													handler.sendEmptyMessage(busyCode);
												}else if (errCode==-9){//账号被禁
													handler.sendEmptyMessage(bannedCode);
												}else{//未知
													handler.sendEmptyMessage(systemErrorCode);
												}

											}
										}catch (JSONException e){
											e.printStackTrace();
											// A missing or mistyped field in either server
											// response lands here as unknownErrorCode, even when
											// the login data has already been saved.
											handler.sendEmptyMessage(unknownErrorCode);
										}
									}
								}).start();

							}catch (JSONException e){
								e.printStackTrace();
								handler.sendEmptyMessage(unknownErrorCode);
							}

						}

						@Override
						public void onFailure(Exception e) {
							// A failed profile request shows a short toast and finishes directly,
							// without going through handler.
							Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
							finish();
						}
					});


				}else{
					handler.sendEmptyMessage(systemErrorCode);
				}
			}

			@Override
			public void onFailure(Exception e) {
				Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		};

		// Builds the token request from the app ID, the app secret and the code delivered in
		// onResp; the result goes to the callback defined above.
		String jssAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ AppConstants.WEAPP_ID
				+ "&secret="
				+ AppConstants.WEAPP_SECRET
				+ "&code=" + code + "&grant_type=authorization_code";
		Log.i("WXEntryActivity","用户数据的url：");
		OkHttpUtils.get(jssAccessTokenUrl, callback);

	}

	/**
	 * Runs on the main thread via ActivityHandler. successCode broadcasts
	 * ACTION_ID_WECHAT_LOGIN_SUCCESS and finishes with no toast. Each error code shows its text as
	 * a long toast and then finishes. An unrecognized code returns early and leaves the activity
	 * open.
	 */
	public void handleResultMessage(Message msg) {
		String msgShowText = "";
		int uiCode = msg.what;
		switch (uiCode) {
			case successCode:
				Intent intent = new Intent();
				intent.setAction(AppConstants.ACTION_ID_WECHAT_LOGIN_SUCCESS);
				sendBroadcast(intent);
				finish();
				return;
			case loginFailedCode:
				msgShowText = "登录失败，请检查网络连接，然后重试!";
				break;
			case busyCode:
				msgShowText = "系统繁忙，请稍后重试!";
				break;
			case bannedCode:
				msgShowText = "你已被系统限制登录，请联系客服！";
				break;
			case systemErrorCode:
				msgShowText = "系统错误，请稍后重试!";
				break;
			case unknownErrorCode:
				msgShowText = "发生未知错误!";
				break;
			default:
				return;
		}
		Toast.makeText(this, msgShowText, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("WXEntryActivity","进来了11111");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The third argument enables the SDK's signature check of the WeChat app.
		api = WXAPIFactory.createWXAPI(this, AppConstants.WEAPP_ID, true);
		// Parses the launch intent and calls back onResp on this activity, which starts the login
		// chain.
		api.handleIntent(getIntent(), this);

		Map map = new HashMap();
		map.put("BRAND", Build.BRAND);//获取设备的品牌
		map.put("MODEL", Build.MODEL);//获取设备的型号mi4c/zuk z2/a208ch....
		// Logs analytics event "10001" with the device brand and model every time this activity is
		// created.
		MobclickAgent.onEventObject(WXEntryActivity.this,"10001",map);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	//设置页面切换的方式 页面不能闪屏
	protected void onPause() {
		// Zero animation resources remove the transition when this screen leaves.
		overridePendingTransition(0,0);
		super.onPause();
	}

	/**
	 * Incoming requests from WeChat are ignored; only responses drive this screen.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int errorCode = resp.errCode;

		// Denied and cancelled auth fall through to the same finish(), and any other non-OK code
		// also finishes, so only ERR_OK keeps the activity open.
		switch (errorCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				//授权拒绝
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				//用户取消授权
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				// Assumes an ERR_OK response here is a SendAuth.Resp carrying the authorization
				// code.
				String code = ((SendAuth.Resp) resp).code;
				//获取到code
				Log.i("WXEntryActivity","获取到access_token");
				Log.i("WXEntryActivity",code);
				// The progress indicator is raised in JavaScript right after the token request
				// starts; the activity stays open until handleResultMessage or a failure callback
				// finishes it.
				requestAccessToken(code);
				//拉起进度条
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.pullLoding()");
					}
				});
				break;
			default:
				finish();
				break;
		}
	}
}
