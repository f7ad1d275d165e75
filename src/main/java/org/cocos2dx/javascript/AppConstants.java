/*
 * Constants only, no logic: ids and secrets for the sign-in, mini-program, payment and QQ
 * services, the preferences file and keys under which a signed-in user's session id, avatar URL,
 * nickname and VIP level are stored, and two broadcast actions.
 */
package org.cocos2dx.javascript;

// Account ids and secrets of the game's services (placeholders: fill in the real ones), and the keys and actions the app shares.
public class AppConstants {
    public static final String RED_APP_ID = "YOUR_RED_APP_ID";
    public static final String RED_APP_SECRET = "YOUR_RED_APP_SECRET";
    public static final String WEAPP_ID = "YOUR_WEAPP_ID";
    public static final String WEAPP_SECRET = "YOUR_WEAPP_SECRET";
    public static final String WEPAY_PARTNER_ID = "YOUR_WEPAY_PARTNER_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * The file name for the four keys below; writer and reader must use the same name and keys.
     */
    public static final String SP_LOGIN_INFO_NAME = "login_info";
    public static final String SP_LOGIN_INFO_RED_SESSION_ID = "red_session_id";
    public static final String SP_LOGIN_INFO_RED_HEAD_IMG_URL = "red_head_img_url";
    public static final String SP_LOGIN_INFO_RED_NICK_NAME = "red_nick_name";
    public static final String SP_LOGIN_INFO_RED_VIP_LEVEL = "red_vip_level";

    /**
     * Prefixed with the app's package, so these broadcast actions stay distinct from other apps';
     * sender and receiver must use these same strings.
     */
    public static final String ACTION_ID_WECHAT_LOGIN_SUCCESS = "com.solderio.learn.english.alphabet.WECHAT_LOGIN_SUCCESS";
    public static final String ACTION_ID_WECHAT_PAY_SUCCESS = "com.solderio.learn.english.alphabet.WECHAT_PAY_SUCCESS";
}
