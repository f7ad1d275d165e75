// Stand-in for the Red SDK's RedApi (com.xlink.redsdk), the game's account and payment server: no server here,
// so it answers from its own in-memory state, built from what it was sent; a billing stand-in: nothing gets paid.
package com.xlink.redsdk;

import android.util.Log;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class RedApi {
    /** A request lacking a field the command needs (or with an empty open id). */
    private static final int ERR_PARAM = -1;
    /** An unknown session, command or goods id. */
    private static final int ERR_UNKNOWN = -2;
    /** A verification code that is not the one texted. */
    private static final int ERR_WRONG_CODE = -17;

    private static final RedApi INSTANCE = new RedApi();
    private static final Map<String, Integer> PRICES = Map.of(
            "201900000001", 1800, "201900000002", 5800, "201900000003", 9800);

    private final AtomicInteger handles = new AtomicInteger();
    private final AtomicInteger orders = new AtomicInteger();
    private final Set<Integer> interrupted = ConcurrentHashMap.newKeySet();
    /** account key (login type and open id) to its account */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** session id to its account */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** phone number to the code texted to it */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public static RedApi b() {
        return INSTANCE;
    }

    /** A new command handle. */
    public int a() {
        return handles.incrementAndGet();
    }

    /** The handle's command answers null, as a network failure would. */
    public void interruptCommand(int handle) {
        interrupted.add(handle);
    }

    public String execCommand(int handle, String json) {
        if (interrupted.remove(handle)) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            JSONObject req = new JSONObject(json);
            req.getString("appId");
            switch (req.getString("cmd")) {
                case "login": {
                    req.getString("appSecret");
                    String openId = req.getString("openId");
                    if (openId.isEmpty()) {
                        return answer(ERR_PARAM, null);
                    }
                    result = signIn(req.getInt("type") + ":" + openId, req.getString("avatar"), req.getString("nickName"));
                    break;
                }
                case "getVerificationCode": {
                    String phone = req.getString("phoneNum");
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(phone, code);
                    Log.i("RedApi", "SMS to " + phone + ": code " + code);
                    break;
                }
                case "checkVerificationCode": {
                    String phone = req.getString("phoneNum");
                    if (!req.getString("code").equals(codes.get(phone))) {
                        return answer(ERR_WRONG_CODE, null);
                    }
                    codes.remove(phone);
                    result = signIn("phone:" + phone, "", phone);
                    break;
                }
                case "userInfo": {
                    JSONObject account = sessions.get(req.getString("sessionId"));
                    if (account == null) {
                        return answer(ERR_UNKNOWN, null);
                    }
                    result.put("nickName", account.getString("nickName"));
                    result.put("avatar", account.getString("avatar"));
                    result.put("vipLevel", account.getInt("vipLevel"));
                    break;
                }
                case "getVipPrice":
                    result.put("quarterVip", price(req.getString("quarterVipGoodsId")));
                    result.put("yearVip", price(req.getString("yearVipGoodsId")));
                    result.put("foreverVip", price(req.getString("foreverVipGoodsId")));
                    break;
                case "genAliPayOrder": {
                    String order = newOrder(req);
                    result.put("orderString", "app_id=" + req.getString("appId") + "&out_trade_no=" + order
                            + "&goods_id=" + req.getString("goodsId") + "&total_amount=" + price(req.getString("goodsId")));
                    break;
                }
                case "genWeChatPrePayId": {
                    String order = newOrder(req);
                    String nonce = req.getString("nonce_str");
                    result.put("prepay_id", "wx" + order);
                    result.put("nonce_str", nonce);
                    result.put("sign", Integer.toHexString((order + nonce + req.getString("timestamp")).hashCode()));
                    break;
                }
                case "genWeChatNativeOrder":
                    result.put("code_url", "weixin://wxpay/bizpayurl?pr=" + newOrder(req));
                    break;
                default:
                    return answer(ERR_UNKNOWN, null);
            }
        } catch (JSONException e) {
            return answer(ERR_PARAM, null);
        } catch (IllegalArgumentException e) {
            return answer(ERR_UNKNOWN, null);
        }
        return answer(0, result);
    }

    /** Signs the account in (opening it on its first sign-in) and answers its new session. */
    private JSONObject signIn(String key, String avatar, String nickName) throws JSONException {
        JSONObject account = accounts.computeIfAbsent(key, k -> new JSONObject());
        String sessionId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        synchronized (account) {
            account.put("avatar", avatar).put("nickName", nickName);
            if (!account.has("vipLevel")) {
                account.put("vipLevel", 0);
            }
            sessions.put(sessionId, account);
            return new JSONObject(account.toString()).put("sessionId", sessionId);
        }
    }

    /** An order number for a signed-in session and known goods; the order is never paid. */
    private String newOrder(JSONObject req) throws JSONException {
        if (!sessions.containsKey(req.getString("sessionId"))) {
            throw new IllegalArgumentException("unknown session");
        }
        price(req.getString("goodsId"));
        return String.valueOf(100000 + orders.incrementAndGet());
    }

    private static int price(String goodsId) {
        Integer price = PRICES.get(goodsId);
        if (price == null) {
            throw new IllegalArgumentException("unknown goods " + goodsId);
        }
        return price;
    }

    private static String answer(int errCode, JSONObject cmdResult) {
        JSONObject resp = new JSONObject();
        try {
            resp.put("errCode", errCode);
            resp.put("cmdResult", cmdResult == null ? new JSONObject() : cmdResult);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return resp.toString();
    }
}
