/*
 * Hosts the Cocos2d-x game in an Android activity and exposes static methods that the game's
 * JavaScript calls by name. Each method answers through Cocos2dxJavascriptJavaBridge.evalString on
 * the GL thread, calling a cc.AndroidCallBack function. Login, verification-code, VIP and order
 * commands run on new threads through RedApi and keep the session in SharedPreferences. Those
 * threads report by posting message ids to the static mHandler, whose handleMsg shows toasts or
 * starts the WeChat or Alipay payment on the main thread. QQ and WeChat login, Umeng events, store
 * links, image saving and sharing, and the ExoPlayerManager video controls all use the static
 * currentActivity. The task-root instance's onCreate must run before any bridge call, because it
 * sets currentActivity and mHandler and adds the splash that hideSplash removes.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solderio.learn.english.alphabet.R;
import com.solderio.learn.english.alphabet.extra.SettingsValus;
import com.solderio.learn.english.alphabet.wxapi.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.xlink.redsdk.RedApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.email.SendMailUtil;
import org.cocos2dx.javascript.email.ShareUtils;
import org.cocos2dx.javascript.util.AliPayResult;
import org.cocos2dx.javascript.util.ITencentLoginListener;
import org.cocos2dx.javascript.widgets.ActivityLifecycleHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import qq.open.connect.QqUserInfo;
import qq.open.connect.auth.QqToken;

/**
 * Every static bridge method reaches the activity through the static currentActivity, so those
 * methods work only after onCreate has set it; instance state is limited to the QQ listeners and
 * the first-run counter.
 */
public class AppActivity extends Cocos2dxActivity {
    public static final String AdDATA = "20220719180000";
    private static final int Hand_Painted = 1;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Log tag shared by most bridge methods in this class.
     */
    private static final String TAG = "ssss";

    /**
     * Fixed values that the matching get... bridge methods send to the script on every call. Each
     * is wrapped in single quotes, so the script receives text such as '1'. freeAccess and
     * vipMonthly send '0' and the rest send '1'.
     */
    private static final int freeAccess = 0;
    private static final int jumpNext = 1;
    private static final int reprotShow = 1;
    private static final int ifSatisfied1 = 1;
    private static final int ifSatisfied = 1;
    private static final int firstLogin = 1;
    private static final int vipMonthly = 0;
    private static final int vipCountDown = 1;
    private static final int VIP_LOCK_CONTENT = 1;
    /**
     * First-run counter read from SettingsValus under the key boot_count. The value 0 means the
     * consent dialog has never been accepted; only the dialog's OK button raises it, to 1.
     */
    private int boot_count;
    private ActivityLifecycleHelper mActivityLifecycleHelper;
    private static String[] PERMISSIONS_STORAGE = {
            // 读取权限
            "android.permission.READ_EXTERNAL_STORAGE",
            // 写入权限
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Notified by handleMsg when MSG_ID_LOGIN_SUCCESS arrives; while it is null, that message has
     * no effect.
     */
    private ITencentLoginListener mTencentLoginListener;
    /**
     * Concatenated without quotes by setGuanggaoShow, so the script receives the boolean literal
     * true rather than a string.
     */
    private static boolean isguangao = true;
    /**
     * Shared WeChat API object, created on first use by either clikWXLoginBt or getWeChatPrePayId.
     * registerApp is called only in clikWXLoginBt's creation branch.
     */
    private static IWXAPI mIWXApi = null;
    /**
     * Created once by clikQQLoginBt and then used by the QQ listener, initQQOpenIdAndToken and
     * getQQUserInfo, which all assume it is already non-null.
     */
    private static Tencent mTencent = null;
    /**
     * Assigned in onCreate of the task-root instance. Bridge methods, worker threads and the
     * message-id lookups below all read it.
     */
    private static AppActivity currentActivity = null;
    /**
     * Full-screen splash view added by showSplashImage and faded out and detached by hideSplash;
     * it stays null until showSplashImage's UI runnable has run.
     */
    private static ImageView sSplashImageView;
    /**
     * Message ids posted to mHandler and switched on in handleMsg, so every value must stay
     * distinct. 0 to 5 come from login and code threads, 6 and 7 start a payment, 8 to 11 report
     * order failures, and 12 carries the Alipay result. They are instance fields, so worker
     * threads read them through currentActivity.
     */
    private final int MSG_ID_LOGIN_SUCCESS = 0;
    private final int MSG_ID_LOGIN_FAIL_NETWORK_ERROR = 1;
    private final int MSG_ID_LOGIN_FAIL_SYS_BUSY = 2;
    private final int MSG_ID_LOGIN_FAIL_NO_PERMISSION = 3;
    private final int MSG_ID_LOGIN_FAIL_SYS_ERROR = 4;
    private final int MSG_ID_LOGIN_FAIL_PARAM_ERROR = 5;
    private final int MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS = 6;
    private final int MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS = 7;
    private final int MSG_ID_CMD_FAIL_NETWORK_ERROR = 8;
    private final int MSG_ID_CMD_FAIL_SYS_BUSY = 9;
    private final int MSG_ID_CMD_FAIL_UNKNOWN_ERROR = 10;
    private final int MSG_ID_CMD_FAIL_ALREADY_VIP = 11;
    private final int MSG_ID_ALI_PAY_RESULT = 12;

    /**
     * Shared by both payment flows. It holds the value last returned by RedApi.b().a(), which the
     * order thread passes to execCommand. When a new order of either kind starts while an older
     * thread exists, that value is passed to interruptCommand.
     */
    private static int mCmdHandle = 0;
    /**
     * Sent to the script by gameMoreState as '1'.
     */
    private static int gameMoreShow = 1;
    /**
     * WeChat payment fields. The order thread fills the nonce, sign and prepay id from the server
     * reply and the timestamp from its own request, then posts its message. startWeChatPay reads
     * all four on the main thread after the success message arrives.
     */
    private static String mWechatPayNonceStr;
    private static String mWechatPayTimestamp;
    private static String mWechatPaySign;
    private static String mWechatPayPrepayId;
    /**
     * Last WeChat order worker; a new order joins it before starting another.
     */
    private static Thread mGetWechatPrePayIdCmdThread;
    /**
     * Order string from the most recent successful genAliPayOrder reply; handleMsg hands it to
     * startAliPay only when it is non-null.
     */
    private static String mAliPayOrderString;

    /**
     * Last Alipay order worker. getAliPayOrderInfo interrupts its command and joins it before
     * starting another, so at most one Alipay order request runs at a time.
     */
    private static Thread mGetAliPayOrderInfoCmdThread;

    /**
     * Opens this app's store page using a market URI built from the current process name. When no
     * app accepts the URI, startActivity throws and the catch shows a toast instead of crashing.
     * The msg argument is only logged.
     */
    public static void GetGoodevaluate(final String msg) {
        Log.i(TAG, msg);
        Log.i(TAG, "jsb被拉去来了");
        try {
            Uri uri = Uri.parse("market://details?id="+getAppProcessName(Cocos2dxActivity.getContext()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is required when the Context that starts an activity is not
            // itself an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Cocos2dxActivity.getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(Cocos2dxActivity.getContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Same store jump as GetGoodevaluate, but it asks isIntentSafe first, so a device with no
     * market app gets the toast without an exception being thrown.
     */
    public static void GetGoodevaluatee(final Activity activity) {
        Log.i(TAG, "run: 調用1111111111");
        Uri uri = Uri.parse(String.format("market://details?id=%s", getAppProcessName(activity)));
        if (isIntentSafe(activity, uri)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {

            Toast.makeText(Cocos2dxActivity.getContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    //获取当前进程名
    public static String getAppProcessName(Context context) {
        // Scans the running processes for this process id and returns its name. For an app's
        // default process that name equals the package name, so the market URI built from it
        // points at this app. Returns an empty string when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    // 小米应用商店的跳转链接，按应用包名查找
    private static final Map<String, String> XIAOMI_MARKET_URL_MAP = new HashMap<>();
    static {
        // Keys are app package names. A value replaces the market URI in downApkcall only when the
        // default handler of that URI is the one store package that method checks for.
        XIAOMI_MARKET_URL_MAP.put("com.solderio.learn.letters", "https://m.malink.cn/s/rInMba");
        XIAOMI_MARKET_URL_MAP.put("com.example.babykownchinesecharacter", "https://m.malink.cn/s/MBFnyu");
        XIAOMI_MARKET_URL_MAP.put("com.moon.matc", "https://m.malink.cn/s/be6vM3");
        XIAOMI_MARKET_URL_MAP.put("com.moon.babykowns.englishalphabet", "https://m.malink.cn/s/fQBRjy");
        XIAOMI_MARKET_URL_MAP.put("com.moon.laucher", "https://m.malink.cn/s/RN7jiu");

    }
    /**
     * Opens the store page for appPkg. It builds a market details URI, asks PackageManager which
     * store would handle it, and for one particular store package swaps in a mapped link or a
     * search URI. A null or empty appPkg is logged and ignored. appName is only present in the
     * signature.
     */
    public static void downApkcall(String appPkg, String appName) {
        Log.d("Red", "downApkcall进来了！！！");
        if (appPkg == null || appPkg.isEmpty()) {
            Log.e("Red", "downApkcall appPkg为空，无法跳转");
            return;
        }
        // Any exception, whether from resolving the store or from startActivity when nothing
        // handles the URI, is turned into a toast below so the bridge call cannot crash the game.
        try {
            // 1. 构建跳转应用商店的Intent
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 2. 解析当前系统的默认应用商店包名
            String marketPkg = resolveMarketPackage(Cocos2dxActivity.getContext(), intent);
            Log.d("Red", "downApkcall marketPkg: " + marketPkg + ", targetApp: " + appPkg);
            // 3. 适配小米应用商店
            if (marketPkg != null && marketPkg.equals("com.xiaomi.market")) {
                // 读取映射表中的小米商店URL
                String xiaomiMarketUrl = XIAOMI_MARKET_URL_MAP.get(appPkg);
                // This branch runs only for the one store package compared above; every other
                // handler gets the details URI unchanged. A package missing from the map falls
                // back to a market search for its package name.
                if (xiaomiMarketUrl != null) {
                    intent.setData(Uri.parse(xiaomiMarketUrl));
                } else {
                    // 兜底：使用小米搜索链接
                    intent.setData(Uri.parse("market://search?q=" + appPkg));
                }
            }
            // 4. 启动应用商店
            Cocos2dxActivity.getContext().startActivity(intent);
        } catch (Exception e) {
            // 5. 捕获异常（避免崩溃）
            Log.e("Red", "downApkcall跳转应用商店失败: " + e.getMessage());
            // The toast asks the user to search the store by hand; the script receives no result
            // either way.
            Toast.makeText(Cocos2dxActivity.getContext(), "无法打开应用商店，请手动前往应用商店搜索下载", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 解析当前系统的默认应用商店包名
     */
    private static String resolveMarketPackage(Context context, Intent intent) {
        try {
            // MATCH_DEFAULT_ONLY returns the default handler. When several stores are installed
            // and none is the default, the result is the system chooser, whose package matches no
            // store, so downApkcall leaves the intent unchanged. Null covers both "no handler" and
            // any exception.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return (resolveInfo != null && resolveInfo.activityInfo != null)
                    ? resolveInfo.activityInfo.packageName
                    : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //查詢應用是否已安裝
    public static void cheeckApkIntall(final  String stateNum,  final String appPkg){
        // Answers an install query from the script. It checks appPkg through isApkInstalled, then
        // sends {stateNum, cunzai} to getApkIntallCall on the GL thread. stateNum is echoed back
        // unchanged and cunzai is the boolean result.
        Log.d("Red","cheeckApkIntall进来了！！！");
        final boolean cunzai = AppActivity.isApkInstalled(currentActivity, appPkg);
        final JSONObject result = new JSONObject();
        try {
            result.put("stateNum", stateNum);
            result.put("cunzai", cunzai);
            Log.d("Red","cunzai==="+ result);
            // Script evaluation is posted to the GL thread because the Cocos JavaScript engine
            // runs there. The JSON is escaped before it goes inside single quotes; for example
            // each double quote in {"stateNum":"2","cunzai":true} arrives written as \".
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getApkIntallCall('" + escapeJsString(String.valueOf(result)) + "')");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * 根据包名查询app是否安装
     *
     * @param context
     * @param packageName 包名
     * @return 是否安装，true:安装
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        // Returns false for a null or empty name without asking PackageManager. Otherwise
        // getApplicationInfo succeeds only for a known package, and NameNotFoundException becomes
        // false.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed while keeping their
            // data, which then count as installed.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    //打开app
    public static void openAppCall(String packageName){
        Log.d("Red","openAppCall进来了！！！");
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; nothing is started then and the script gets no reply.
        Intent launchIntent = currentActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Cocos2dxActivity.getContext().startActivity(launchIntent);
        }
    }

    /**
     * Opens a fixed report web page through a plain ACTION_VIEW intent; showrepot opens the same
     * page.
     */
    public static void freeAccess(){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri url = Uri.parse("https://www.gdjubao.cn/jb/?harm_type=18");
        intent.setData(url);
        Cocos2dxActivity.getContext().startActivity(intent);
    }

    /**
     * Returns true when at least one activity answers ACTION_VIEW for the URI, so the caller can
     * show a toast instead of hitting ActivityNotFoundException.
     */
    public static boolean isIntentSafe(Activity activity, Uri url) {
        Intent mediaCall = new Intent(Intent.ACTION_VIEW, url);

        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(mediaCall, 0);
        return activities.size() > 0;
    }

    /**
     * 进行权限检测，需要的权限判断是否用
     * 正常需要读取存储权限和写入存储权限
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkAndRequestPermission() { // 其中一个权限未通过就会请求
        // Collects whichever of the write and read storage permissions are not granted. If none is
        // missing it returns true at once. Otherwise it requests the missing ones with code 1024
        // and returns false, so the current save or share call does nothing and the script must
        // call again after the user grants access. checkSelfPermission and requestPermissions
        // exist only from API 23, hence the annotation.
        List<String> lackedPermission = new ArrayList<String>();   // 这里面装的是未授予的权限
        if (!(Cocos2dxActivity.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);   // 写入的权限装进去
        }
        if (!(Cocos2dxActivity.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);   // 读取的权限装进去
        }
        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            return true;
        }

        // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以写入
        String[] requestPermissions = new String[lackedPermission.size()];
        lackedPermission.toArray(requestPermissions);
        Cocos2dxHelper.getActivity().requestPermissions(requestPermissions, 1024);
        return false;
    }

    /**
     * Saves the image file at imagePathPic into a fixed folder under external storage as a JPEG at
     * quality 100. It then adds the file to MediaStore and broadcasts a media scan so galleries
     * list it. Nothing happens while permission is missing or when the file cannot be decoded. The
     * name argument is only logged.
     */
    public static void localbaocun(String imagePathPic, String name) {

        String imagePath = imagePathPic;
        Log.d("图片地址", imagePathPic);
        Log.d("图片名称", name);

        if (checkAndRequestPermission()) {//已经授权，可以写入。

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                return;
            }

            String path = File.separator + "mnt" + File.separator + "sdcard"
                    + Environment.getExternalStorageDirectory().getAbsolutePath() + "/tupian/";

            //文件夹名称
            String dirString = "Boohee";
            //获得sdcard上存放的路径
            File appDir = new File(Environment.getExternalStorageDirectory(), dirString);
            if (!appDir.exists()) {
                //文件夹不存在就创建文件夹
                appDir.mkdir();
            }
            // The file name is the current millisecond clock plus .jpg, so two saves made a moment
            // apart never overwrite each other; the name argument plays no part in it.
            String fileName = System.currentTimeMillis() + ".jpg";
            //创建完毕
            File file = new File(appDir, fileName);

            // try-with-resources closes the stream even when compress or flush throws. Such a
            // failure is only printed, and the MediaStore and scan steps still run.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // insertImage copies the saved file into the MediaStore image collection; if it throws
            // FileNotFoundException, the exception is printed and the scan broadcast still goes
            // out.
            try {
                MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The scan broadcast makes the media scanner index the file path directly, independent
            // of the insertImage copy.
            Cocos2dxActivity.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
    /**
     * Only logs the request; no ad is shown from here.
     */
    public static void localguanggao(){
        Log.d(TAG, "播放广告" );
    }

    //本地反馈
    public static void localfeedback(String suggestion, String from) {
        // Sends the feedback by mail: the suggestion becomes the body and the contact string
        // becomes the subject. Every call first writes the sender settings into ShareUtils storage
        // under FROM_ADD, FROM_PSW, HOST and PORT, and only then calls SendMailUtil.send.
        Log.d("意见内容", suggestion);
        Log.d("联系方式", from);

        String to = "feedback@mail.example";
        String content = suggestion;//邮件的内容
        String subject = from;//邮件的主题

        ShareUtils.putString(MyApplication.getInstance(), "FROM_ADD", "sender@mail.example");//此处填登录了腾讯邮件发件人的账号
        ShareUtils.putString(MyApplication.getInstance(), "FROM_PSW", "YOUR_SMTP_AUTH_CODE");
        ShareUtils.putString(MyApplication.getInstance(), "HOST", "smtp.qq.com");//腾讯邮件的（SMTP服务器）
        ShareUtils.putString(MyApplication.getInstance(), "PORT", "587");
        SendMailUtil.send(to, content, subject);
    }



    //本地分享
    public static void localshare(String inamgePath, String inameImage) {


        // Shares an image through the system chooser. The image is decoded, saveBitmap writes it
        // as imageName plus .jpg, and the URI it returns goes into EXTRA_STREAM. Like localbaocun,
        // it returns silently while permission is missing or when decoding fails.
        String imagePath = inamgePath;
        String imageName = inameImage;
        Log.d("图片地址", imagePath);
        Log.d("图片名称", imageName);
        if (checkAndRequestPermission()) {//已经授权，可以写入。

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            Log.d("ssss", "文件: " + bitmap);
            if (bitmap == null) {
                return;
            }

            Intent shareIntent = new Intent();
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmap(bitmap, imageName));
            // createChooser wraps the send intent, so the user picks the target app each time even
            // if a default is set.
            shareIntent = Intent.createChooser(shareIntent, "分享图片");
            Cocos2dxActivity.getContext().startActivity(shareIntent);
        }
    }

    /**
     * 将bitmap转为URI，并判断是否授权写入
     */
    private static Uri saveBitmap(Bitmap bitmap, String imageName) {

        //生成路径
        String root = File.separator + "mnt" + File.separator + "sdcard"
                + Environment.getExternalStorageDirectory().getAbsolutePath() + "/renji/";

        // root puts /mnt/sdcard in front of the absolute external storage path. With external
        // storage at /storage/emulated/0 it becomes /mnt/sdcard/storage/emulated/0/renji/. mkdirs
        // creates every missing level.
        File file = new File(root);

        //如果不存在创建
        if (!file.exists()) {
            file.mkdirs();
        }

        //创建图片文件
        try {
            // An existing file with the same name is reused, and FileOutputStream truncates it, so
            // sharing under the same imageName replaces the earlier picture.
            File avaterFile = new File(root, imageName+".jpg");
            if (!avaterFile.exists()) {
                avaterFile.createNewFile();
                Log.d("ssss", " 创建文件:");
            }

            //写入到本地
            FileOutputStream outputStream = new FileOutputStream(avaterFile);
            // Written at JPEG quality 90, whereas localbaocun uses 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();

            Uri imageUri;
            if (Cocos2dxActivity.getContext().getApplicationInfo().targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24) {  //Android7.0以上通过媒体库获取Uri

                imageUri = Uri.parse(MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(),avaterFile.getAbsolutePath(),avaterFile.getName(),null));
            } else {
                imageUri = Uri.fromFile(new File(avaterFile.getPath()));
            }
            Log.d("ssss", "保存成功 :" + imageUri);
            return imageUri;
        } catch (FileNotFoundException e) {
            Log.d("ssss", "保存错误1 ");
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            Log.d("ssss", "保存错误2 ");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only logs that the agree button was pressed.
     */
    public static void setAgreeAgreement(){
        Log.i(TAG, "调起jsb同意按钮回调");
    }

    //支付宝支付
    public static void getAliPayOrderInfo(final String goodsType) {
        // Requests an Alipay order string for goodsType. The worker thread sends genAliPayOrder
        // with the saved session id, stores orderString on success, and posts the success id,
        // whose handler calls startAliPay. errCode -12 gives the already-paid toast and a null
        // reply gives the network toast. Any other code or parse failure gives the unknown-error
        // toast.
        Log.i("AppActivity", "getAliPayOrderInfo进来了");
        // If an earlier order thread exists, its command is interrupted through the shared
        // mCmdHandle and the thread is joined. This blocks the calling thread until that worker
        // has posted its result.
        if (mGetAliPayOrderInfoCmdThread != null) {
            RedApi.b().interruptCommand(mCmdHandle);
            try {
                mGetAliPayOrderInfoCmdThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        mCmdHandle = RedApi.b().a();

        mGetAliPayOrderInfoCmdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                String goodsId = null;
                try {
                    // goodsType "1", "2" and "3" select the three goods ids. Any other value
                    // leaves goodsId null, and JSONObject.put with a null value removes the key,
                    // so the request goes out without goodsId.
                    if (goodsType.equals("1")) {
                        goodsId = "201900000001";
                    } else if (goodsType.equals("2")) {
                        goodsId = "201900000002";
                    } else if (goodsType.equals("3")) {
                        goodsId = "201900000003";
                    }
                    SharedPreferences sp = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                    // An empty session id is sent when no login has stored one yet; the server's
                    // error code then decides the toast.
                    String sessionId = sp.getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");
                    jsonObject.put("cmd", "genAliPayOrder");
                    jsonObject.put("sessionId", sessionId);
                    jsonObject.put("appId", AppConstants.RED_APP_ID);
                    jsonObject.put("goodsId", goodsId);
                    String result = RedApi.b().execCommand(mCmdHandle, jsonObject.toString());
                    // A null reply from execCommand is treated as a network failure.
                    if (result == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonResult = new JSONObject(result);
                        int errCode = jsonResult.getInt("errCode");
                        if (errCode == 0) {
                            mAliPayOrderString = jsonResult.getJSONObject("cmdResult").getString("orderString");
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS);
                        } else if (errCode == -12) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_ALREADY_VIP);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                }
            }
        });
        mGetAliPayOrderInfoCmdThread.start();
    }

    //微信支付
    public static void getWeChatPrePayId(final  String goodsType)
    {
        // Starts a WeChat payment in two steps. A worker thread asks the server
        // (genWeChatPrePayId) for prepay_id, sign and nonce_str, stores them with its timestamp,
        // and posts the success id. handleMsg then calls startWeChatPay on the main thread to send
        // the PayReq built from those statics.
        if (mIWXApi == null) {
            mIWXApi = WXAPIFactory.createWXAPI(currentActivity, AppConstants.WEAPP_ID);
        }
        // Without WeChat installed, the install dialog is posted, event 10005 is recorded, and no
        // order is requested.
        if (!mIWXApi.isWXAppInstalled()) {
            wxdl_handler.postDelayed(wxdl_PayRunnable,0);
            setBuriedPoint("10005");
            return;
        }

        mCmdHandle = RedApi.b().a();
        // An older order thread has its command interrupted and is joined first, blocking the
        // caller until it finishes.
        if (mGetWechatPrePayIdCmdThread != null) {
            RedApi.b().interruptCommand(mCmdHandle);
            try {
                mGetWechatPrePayIdCmdThread.join();
            } catch (InterruptedException ex) {

                ex.printStackTrace();
            }
        }
        mCmdHandle = RedApi.b().a();

        mGetWechatPrePayIdCmdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The timestamp sent to the server here is kept in a static and reused by
                    // startWeChatPay, so the request and the PayReq carry the same value.
                    mWechatPayTimestamp = currentActivity.getTimeStamp();

                    String goodsId = null;
                    if (goodsType.equals("1")) {
                        goodsId = "201900000001";
                    } else if (goodsType.equals("2"))  {
                        goodsId = "201900000002";
                    } else if (goodsType.equals("3"))  {
                        goodsId = "201900000003";
                    }
                    // A locally generated 16-character nonce goes into the request. The nonce
                    // later used in the PayReq is the nonce_str from the server reply, stored in
                    // the success branch.
                    String nonceStr = currentActivity.getRandomString(16);

                    SharedPreferences sp = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                    String sessionId = sp.getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");
                    jsonObject.put("cmd", "genWeChatPrePayId");
                    jsonObject.put("sessionId", sessionId);
                    jsonObject.put("appId", AppConstants.RED_APP_ID);
                    jsonObject.put("goodsId", goodsId);
                    jsonObject.put("nonce_str", nonceStr);
                    jsonObject.put("timestamp", mWechatPayTimestamp);
                    String result = RedApi.b().execCommand(mCmdHandle, jsonObject.toString());
                    if (result == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonResult = new JSONObject(result);
                        int errCode = jsonResult.getInt("errCode");
                        if (errCode == 0) {

                            mWechatPayPrepayId = jsonResult.getJSONObject("cmdResult").getString("prepay_id");
                            mWechatPaySign = jsonResult.getJSONObject("cmdResult").getString("sign");
                            mWechatPayNonceStr = jsonResult.getJSONObject("cmdResult").getString("nonce_str");

                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS);
                        } else if (errCode == -12){
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_ALREADY_VIP);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                }
            }
        });
        mGetWechatPrePayIdCmdThread.start();
    }

    /**
     * Builds a string of length characters from the 62 letters and digits in str.
     * Math.round(Math.random() * 61) gives an index from 0 to 61, so every character can appear;
     * for example 0 picks 'a' and 61 picks '9'.
     */
    private String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = (int) Math.round(Math.random() * 61);
            buffer.append(str.charAt(number));
        }
        return buffer.toString();
    }


    /**
     * Builds the payment request from the app and partner ids, the prepayId and sign passed in,
     * and the nonce and timestamp left in statics by the order thread, then sends it through a
     * freshly created IWXAPI. The checkArgs and sendReq results are only logged. Event 10002 is
     * recorded whether or not the send succeeded.
     */
    private void startWeChatPay(String sign, String prepayId) {
        IWXAPI wechatAPI = WXAPIFactory.createWXAPI(this, AppConstants.WEAPP_ID);
        PayReq payReq = new PayReq();
        payReq.appId = AppConstants.WEAPP_ID;
        payReq.partnerId = AppConstants.WEPAY_PARTNER_ID;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = mWechatPayNonceStr;
        payReq.timeStamp = mWechatPayTimestamp;
        payReq.sign = sign;

        boolean checkArgsRet = payReq.checkArgs();
        boolean sendReqRet = wechatAPI.sendReq(payReq);
        Log.d("xiao", "checkArgsRet:" + checkArgsRet);
        Log.d("xiao", "sendReqRet:" + sendReqRet);
        //微信支付打点
        setBuriedPoint("10002");
    }


    private String getTimeStamp() {
        long currentTime = System.currentTimeMillis() / 1000;
        currentTime = currentTime + 8 * 60 * 60;
        return "" + currentTime;
    }

    /**
     * Escapes str and passes it to the script's LoginCallBack. It calls evalString on whatever
     * thread invoked it, without posting to the GL thread as the other callbacks do.
     */
    public static void change(final String str){
        Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.LoginCallBack('" + escapeJsString(str) + "')");
    }

    //转义为JS单引号字符串内容
    public static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        // Allowing the length plus 16 leaves room for a few escapes before the builder has to
        // grow.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }
    //判断游戏退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Every back-key event, down and up, is consumed here and never reaches super, so the
        // framework's default back handling is not triggered by the key. The script's gameBackCall
        // runs once per press, on the up event, and decides what back does.
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Log.d(TAG, "getRepeatCount :" + event.getAction());

            // Acting only on ACTION_UP keeps one press from calling the script twice, once for
            // down and once for up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.gameBackCall()");
                        Log.i(TAG, "run: 調用");
                    }
                });

            }
            return true;

        }

        return super.dispatchKeyEvent(event);

    }

    //检查是否为平板
    public static void getadapt(){
        // Reports tablet versus phone to the script. Screen-size bits at LARGE or above send '0';
        // smaller sizes send '1'. For example a NORMAL phone (size 2, below LARGE at 3) sends '1',
        // while LARGE (3) and XLARGE (4) send '0'.
        Context mContext = currentActivity;
        boolean isPad= (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        Log.d(TAG,"isPad:"+isPad);
        String mubiao = isPad ? "0" : "1";
        Log.d(TAG,"mubiao=:"+mubiao);
        final String adapt = mubiao;

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getadaptCallBack('" + adapt + "')");
            }
        });

    }

    /**
     * Sends jumpNext, as '1', to the script's getjumpNext on the GL thread.
     */
    public static void getjumpNext(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getjumpNext('" + jumpNext + "')");
            }
        });

    }
    /**
     * Sends reprotShow, as '1', to reprotShowCall.
     */
    public static void getreprotShow(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.reprotShowCall('" + reprotShow + "')");
            }
        });

    }
    /**
     * Sends ifSatisfied, as '1', to the script's getSatisfied.
     */
    public static void getSatisfied(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getSatisfied('" + ifSatisfied + "')");
            }
        });

    }

    /**
     * Sends ifSatisfied1, as '1', to the script's getSatisfied1.
     */
    public static void getSatisfied1(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getSatisfied1('" + ifSatisfied1 + "')");
            }
        });

    }
    /**
     * Sends freeAccess, as '0', to freeAccessCall.
     */
    public static void getfreeAccess(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.freeAccessCall('" + freeAccess + "')");
            }
        });

    }
    /**
     * Sends Hand_Painted, as '1', to the script's getHandPainted on the GL thread.
     */
    public static void getHandPainted(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                String yh_ys = Cocos2dxActivity.getContext().getResources().getString(R.string.app_yszc);
                Log.i(TAG, "设置隐私政策: yszc:" );
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getHandPainted('" + Hand_Painted + "')");
            }
        });
    }

    /**
     * Sends VIP_LOCK_CONTENT, as '1', to GetLockStateCall on the GL thread.
     */
    public static void getLockState(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                String yh_ys = Cocos2dxActivity.getContext().getResources().getString(R.string.app_yszc);
                Log.i(TAG, "设置隐私政策: yszc:" );
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.GetLockStateCall('" + VIP_LOCK_CONTENT + "')");
            }
        });
    }

    /**
     * Sends vipCountDown, as '1', to the script's getvipCountDown.
     */
    public static void getvipCountDown(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getvipCountDown('" + vipCountDown  + "')");
            }
        });

    }
    /**
     * Sends vipMonthly, as '0', to the script's getVipMonthly.
     */
    public static void getVipMonthly(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getVipMonthly('" + vipMonthly  + "')");
            }
        });

    }
    //开关更多游戏显示
    public static void gameMoreState(){
        // Sends gameMoreShow, as '1', to the script's gameMoreState.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.gameMoreState('" + gameMoreShow  + "')");
            }
        });

    }

    //淡出并移除启动图
    public static void hideSplash() {
        // Fades the splash to alpha 0 over 500 ms on the UI thread, then detaches it from its
        // parent. It does nothing when currentActivity or the splash view is null, so a call made
        // before showSplashImage's runnable has run has no effect and is not retried.
        Log.d("Red", "hideSplash关闭");
        Activity activity = currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sSplashImageView != null) {
                        // Removal waits for the end of the fade through withEndAction, so the view
                        // is detached only once it is fully transparent.
                        sSplashImageView.animate().alpha(0.0f).setDuration(500).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewManager) sSplashImageView.getParent()).removeView(sSplashImageView);
                            }
                        });
                    }
                }
            });
        }
    }

    //打开举报页面
    public static void showrepot(){
        // Opens the same fixed report page as freeAccess through ACTION_VIEW.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri url = Uri.parse("https://www.gdjubao.cn/jb/?harm_type=18");
        intent.setData(url);
        Cocos2dxActivity.getContext().startActivity(intent);
    }


    /**
     * Posts the install-WeChat dialogs below with zero delay, so they run afterwards on this
     * handler's thread rather than inside the calling bridge method.
     */
    private static Handler wxdl_handler = new Handler();
    /**
     * Dialog shown when WeChat login is attempted without WeChat installed.
     */
    private static Runnable wxdl_taskRunnable = new Runnable() {
        @Override
        public void run() {
            new AlertDialog.Builder(currentActivity).setTitle("微信登录失败").setMessage("请先安装微信").show();
        }
    };
    /**
     * Dialog shown when WeChat payment is attempted without WeChat installed.
     */
    private static Runnable wxdl_PayRunnable = new Runnable() {
        @Override
        public void run() {
            new AlertDialog.Builder(currentActivity).setTitle("微信支付失败").setMessage("请先安装微信").show();
        }
    };

    /**
     * Starts WeChat login. The shared IWXAPI is created and registered on first use, then an
     * authorization request is sent with scope snsapi_userinfo and the package name as state.
     * Without WeChat installed, a dialog is posted and event 10004 is recorded instead. Event 1002
     * is recorded on every call, installed or not.
     */
    public static void  clikWXLoginBt(){
        Log.i("AppActivity", "jsb微信方法");
        if (mIWXApi == null) {
            mIWXApi = WXAPIFactory.createWXAPI(currentActivity, AppConstants.WEAPP_ID);
            mIWXApi.registerApp(AppConstants.WEAPP_ID); //注册到微信
        }
        if (!mIWXApi.isWXAppInstalled()) {
            wxdl_handler.postDelayed(wxdl_taskRunnable,0);

            setBuriedPoint("10004");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = currentActivity.getPackageName();
            mIWXApi.sendReq(req);
        }

        //微信登录打点
        setBuriedPoint("1002");
    }
    //qq登录
    public static void clikQQLoginBt(){
        // Starts QQ login. The Tencent instance is created once with the QQ app id, and login is
        // called with mQQLoginListener only when mTencent.f() returns false. The outcome reaches
        // mQQLoginListener through onActivityResult. Event 1003 is recorded on every call.
        Log.i("AppActivity", "jsbQQ方法");
        if (mTencent == null) {
            Log.i("AppActivity", "QQ开始注册");
            mTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, currentActivity);
        }
        if (mTencent != null && !mTencent.f())
        {
            Log.i("AppActivity", "QQ拉起授权");
            mTencent.login(currentActivity, "all", currentActivity.mQQLoginListener);
        }
        //QQ登录埋点
        setBuriedPoint("1003");
    }

    //获取手机验证码
    public static void getNumberphone(final String phone){
        // Asks the server, on a worker thread, to send a verification code to phone. Success shows
        // nothing. -5 gives the busy toast and -9 the restricted-login toast. A null reply gives
        // the network toast, and other codes the system-error toast.
        Log.i("Red", "进来了1！！！！");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cmd", "getVerificationCode");
                    jsonObject.put("appId", AppConstants.RED_APP_ID);
                    jsonObject.put("phoneNum", phone);
                    Log.d("JSON","phoneNum===="+ phone);
                    int loginCmdHandle = RedApi.b().a();
                    String loginResp = RedApi.b().execCommand(loginCmdHandle, jsonObject.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonResult = new JSONObject(loginResp);
                        int errCode = jsonResult.getInt("errCode");
                        // errCode 0 only means the code was sent; logging in happens later, in
                        // setCodeCB.
                        if (errCode == 0) {
                            // 验证码已发送，无需提示
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY);
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR);
                }
            }
        }).start();

    }

    //获取微信支付二维码
    public static void getcodeCallBack(final String goodsType){
        // Requests a WeChat native order for goodsType, using the same 1/2/3 goods mapping as the
        // payment flows, with the saved session id. On errCode 0 it sends code_url, escaped, to
        // the script's codeCallback on the GL thread. -5, a null reply and other codes post
        // login-failure toasts.
        Log.i("red", "开始获取二维码");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                SharedPreferences sp = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                String sessionId = sp.getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");
                try {
                    String goodsId = null;
                    if (goodsType.equals("1")) {
                        goodsId = "201900000001";
                    } else if (goodsType.equals("2")) {
                        goodsId = "201900000002";
                    } else if (goodsType.equals("3")) {
                        goodsId = "201900000003";
                    }
                    jsonObject.put("cmd", "genWeChatNativeOrder");
                    jsonObject.put("appId", AppConstants.RED_APP_ID);
                    jsonObject.put("sessionId", sessionId);
                    jsonObject.put("goodsId", goodsId);
                    Log.d("JSON", "jsonObjectLogin==" + jsonObject.toString());
                    int loginCmdHandle = RedApi.b().a();
                    String loginResp = RedApi.b().execCommand(loginCmdHandle, jsonObject.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonResult = new JSONObject(loginResp);
                        int errCode = jsonResult.getInt("errCode");
                        if (errCode == 0) {
                            final String codeUrl = jsonResult.getJSONObject("cmdResult").getString("code_url");
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.codeCallback('" + escapeJsString(codeUrl) + "')");
                                }
                            });
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY);
                        } else if (errCode == -9) {
                            // errCode -9 ends the worker quietly, with no toast and no reply to
                            // the script.
                            return;
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR);
                }
            }
        }).start();
    }

    //统计埋点
    public static void setBuriedPoint(String id){
        // Records a Umeng event named id, with the device brand and model as attributes, using
        // currentActivity as the context. The ids in this class are fixed strings, such as 1000 at
        // launch.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("BRAND", Build.BRAND);
        map1.put("MODEL", Build.MODEL);
        MobclickAgent.onEventObject(currentActivity, id, map1);

    }

    //本地和服务器握手一次
    public static void locteShakeHands(final String type, final String uid, final String imgHead, final String nickname){
        // Logs in to the server with an identity the script already holds. type is parsed to an
        // int and sent with openId, avatar and nickname. On success it saves the session id,
        // avatar, nickname and VIP level, sends a LoginCallBack JSON to the script, and posts
        // MSG_ID_LOGIN_SUCCESS. Error codes map to the same toasts as the other login commands.
        Log.d("AppActivity","本地和服务器握手一次");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // Integer.valueOf throws NumberFormatException for non-numeric text. The
                // JSONException catch does not cover it, so the worker ends without any message.
                int i = Integer.valueOf(type);
                try {
                    jsonObject.put("cmd", "login");
                    jsonObject.put("appId", AppConstants.RED_APP_ID);
                    jsonObject.put("appSecret", AppConstants.RED_APP_SECRET);
                    jsonObject.put("type", i);
                    jsonObject.put("openId", uid);
                    jsonObject.put("avatar", imgHead);
                    jsonObject.put("nickName", nickname);
                    int loginCmdHandle = RedApi.b().a();
                    String loginResp = RedApi.b().execCommand(loginCmdHandle, jsonObject.toString());
                    Log.d("Red", "loginResp received:" + (loginResp != null));
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonResult = new JSONObject(loginResp);
                        int errCode = jsonResult.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject loginInfo = jsonResult.getJSONObject("cmdResult");
                            String sessionId = loginInfo.getString("sessionId");
                            String avatar = loginInfo.getString("avatar");
                            String nickName = loginInfo.getString("nickName");
                            int vipLevel = loginInfo.getInt("vipLevel");
                            SharedPreferences sharedPreferences = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, avatar);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickName);
                            editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
                            editor.apply();
                            // The reply to the script names the session id identi and the avatar
                            // headimgurl; vipP is always "1".
                            final JSONObject jsonObject1 = new JSONObject();


                            jsonObject1.put("identi", sessionId);
                            jsonObject1.put("nickName", nickName);
                            jsonObject1.put("headimgurl", avatar);
                            jsonObject1.put("vipLevel", vipLevel);
                            jsonObject1.put("vipP", "1");
                            //返回给js的rolePlant为登录类型+1
                            int j = i + 1;
                            // For example type "1" gives rolePlant 2, the same value
                            // loginToRedServer sends for QQ logins, though here it is a number and
                            // there it is a string.
                            jsonObject1.put("rolePlant", j);
                            jsonObject1.put("openId", uid);
                            Log.i("WXEntryActivity", "QQ开始返回给我了哈！！！");
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.LoginCallBack('" + escapeJsString(String.valueOf(jsonObject1)) + "')");
                                }
                            });
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_SUCCESS);
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY);
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR);
                }
            }
        }).start();
    }


    /**
     * Fetches userInfo for sessionId on a worker thread. On success that sessionId is saved again
     * as the current one, and the reply's vipLevel goes to fistProofreadCall when type is "1" or
     * to checkVipCall for any other type. Failures post the login toasts.
     */
    public static void checkVipCallBack(final String sessionId, final String type){
        Log.i("Red", "checkVipCallBack！！type=" + type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cmd", "userInfo");
                    jsonObject.put("appId", AppConstants.RED_APP_ID);
                    jsonObject.put("sessionId", sessionId);
                    int loginCmdHandle = RedApi.b().a();
                    String loginResp = RedApi.b().execCommand(loginCmdHandle, jsonObject.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonResult = new JSONObject(loginResp);
                        int errCode = jsonResult.getInt("errCode");
                        if (errCode == 0) {
                            //登录成功
                            String cmd = "userInfo";
                            Log.d(cmd, "回调成功:");
                            //重新储存sessionId
                            SharedPreferences sharedPreferences = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                            editor.apply();

                            JSONObject myjsonObject = jsonResult.getJSONObject("cmdResult");
                            // getString also converts a numeric field to text, so a vipLevel of 2
                            // reaches the script as '2'.
                            final String vipLevel =  myjsonObject.getString("vipLevel");

                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type.equals("1")) {
                                        Log.d("Red", "回调fistProofreadCall:" + vipLevel);
                                        Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.fistProofreadCall('" + escapeJsString(vipLevel) + "')");
                                    }else {
                                        Log.d("Red", "12122212===" + vipLevel);
                                        Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.checkVipCall('" + escapeJsString(vipLevel) + "')");

                                    }
                                }
                            });
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY);
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR);
                }
            }
        }).start();


    }

    //oaid
    public static void getOaidCall(){
        // Sends OuId[0] to the script's getOaidCall. It stays null until an OAID listener set up
        // in onCreate has fired, and escapeJsString turns null into the text null, so an early
        // call delivers 'null'.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String str = OuId[0];
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getOaidCall('" + escapeJsString(str) + "')");
            }
        });

    }

    //设置用户协议
    public static void setAppYhxyShow() {

        // Loads the user-agreement string resource and passes it, escaped, to GetAppYhxyShow on
        // the GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                String yh_xy = Cocos2dxActivity.getContext().getResources().getString(R.string.app_yhxy);
                Log.i(TAG, "设置用户协议: yhxy:");
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.GetAppYhxyShow('" + escapeJsString(yh_xy) + "')");
            }
        });
    }
    //设置隐私政策
    public static void setAppYszcShow() {

        // Loads the privacy-policy string resource and passes it, escaped, to GetAppYszcShow on
        // the GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                String yh_ys = Cocos2dxActivity.getContext().getResources().getString(R.string.app_yszc);
                Log.i(TAG, "设置隐私政策: yszc:");
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.GetAppYszcShow('" + escapeJsString(yh_ys) + "')");

            }
        });
    }
    //设置游戏名字
    public static void setAppNameShow() {

        // Loads app_name from the com.umeng.umzid R class and passes it, escaped, to
        // GetAppNameShow.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                String appname = Cocos2dxActivity.getContext().getResources().getString(com.umeng.umzid.R.string.app_name);
                Log.i(TAG, "设置显示名字: appname:" + appname);
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.GetAppNameShow('" + escapeJsString(appname) + "')");
            }
        });
    }
    //设置阅读文案
    public static void setAppYueduShow() {
        // Loads the app_yuedu string resource and passes it, escaped, to GetAppYueduShow on the GL
        // thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                String v_yuedu = Cocos2dxActivity.getContext().getResources().getString(R.string.app_yuedu);
                Log.i(TAG, "设置阅读文案: yuedu:");
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.GetAppYueduShow('" + escapeJsString(v_yuedu) + "')");
            }
        });
    }
    //设置广告按钮显示
    public static void setGuanggaoShow() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                // isguangao is concatenated without quotes, so the call becomes
                // GetGuanggaoShow(true).
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.GetGuanggaoShow(" + isguangao + ")");
                Log.i(TAG, "run: 设置广告按钮显示");
            }
        });
    }

    /**
     * Runs getPlayerState on the UI thread and returns early when currentActivity is null; the
     * result is not passed back to the caller or the script from here.
     */
    public static void getPlayerState() {

        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).getPlayerState();

        });
    }

    /**
     * Checks isPrepared on the calling thread, reads the duration on the UI thread, then posts it
     * to the GL thread for getVideoDurationCallback as quoted text. An unprepared player gets no
     * reply at all.
     */
    public static void getVideoDuration() {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        if (!ExoPlayerManager.getInstance(activity).isPrepared()) return;

        activity.runOnUiThread(() -> {
            final long duration = ExoPlayerManager.getInstance(activity).getDuration();
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getVideoDurationCallback('" + duration + "')");
                }
            });
        });
    }

    /**
     * Same pattern as getVideoDuration: position is read on the UI thread and reported through
     * getCurrentTimeCallback. Nothing is sent while the player is not prepared.
     */
    public static void getCurrentPosition() {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        if (!ExoPlayerManager.getInstance(activity).isPrepared()) return;
        activity.runOnUiThread(() -> {
            final long position = ExoPlayerManager.getInstance(activity).getCurrentPosition();
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getCurrentTimeCallback('" + position + "')");
                }
            });
        });
    }

    /**
     * Seeks only when the player reports prepared, passing time unchanged to seekTo on the UI
     * thread.
     */
    public static void seekToPosition(long time) {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        if (!ExoPlayerManager.getInstance(activity).isPrepared()) return;
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).seekTo(time);

        });
    }

    /**
     * These state queries run on the UI thread and return early without an activity; their boolean
     * results are not returned to the caller or the script from here.
     */
    public static void isPlaying() {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).isPlaying();
        });
    }

    public static void isEnded() {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).isEnded();
        });
    }

    public static void isReady() {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).isReady();
        });
    }

    public static void isBuffering() {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).isBuffering();
        });
    }

    /**
     * Forwards the geometry values unchanged to setPlayerGeometry on the UI thread.
     */
    public static void setExoPlayerGeometry(final int titlelessTop, final int titlelessLeft, final int titlelessWidth, final int titlelessHight) {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> ExoPlayerManager.getInstance(activity).setPlayerGeometry(titlelessTop, titlelessLeft, titlelessWidth, titlelessHight));
    }

    /**
     * Forwards the point and size unchanged to setPositionFromCocosWorld on the UI thread.
     */
    public static void setPositionFromCocosWorld(final int pointX, final int pointY, final int width, final int height) {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> ExoPlayerManager.getInstance(activity).setPositionFromCocosWorld(pointX, pointY, width, height));
    }

    /**
     * Forwards x and y unchanged to setPosition on the UI thread.
     */
    public static void setExoPlayerPosition(final int x, final int y) {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> ExoPlayerManager.getInstance(activity).setPosition(x, y));
    }

    /**
     * Requires currentActivity to be set, since it is used without a null check. The manager is
     * looked up with Cocos2dxActivity.getContext(), as in the play, pause, stop, release and
     * resize methods below.
     */
    public static void playHLS(final String uri) {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).playHLS(uri);
        });
    }

    /**
     * Initializes the player at the given size on the UI thread; the other player calls assume
     * this has happened.
     */
    public static void initExoPlayerWithSize(final int width, final int height) {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).initPlayer(width, height);
        });
    }

    /**
     * Each flag is a text switch read inverted: "1" gives false, and any other value, including
     * null, gives true. For example ifPlay "1" and ifStop "0" call setVisible(false, true).
     */
    public static void setVisible(final String ifPlay, final String ifStop) {
        final AppActivity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            boolean isPlayIf = !"1".equals(ifPlay);
            boolean isStopIf = !"1".equals(ifStop);
            
            ExoPlayerManager.getInstance(activity).setVisible(isPlayIf, isStopIf);
        });
    }

    /**
     * Starts playback on the UI thread.
     */
    public static void playExoPlayer() {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).play();
        });
    }

    public static void pauseExoPlayer() {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).pause();
        });
    }

    public static void stopExoPlayer() {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).stop();
        });
    }

    public static void releaseExoPlayer() {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).release();
        });
    }

    public static void resizeExoPlayer(final int width, final int height) {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).resizePlayer(width, height);
        });
    }

    /**
     * One-slot holder for the OAID. It is written by the OnGetOaidListener callbacks in onCreate
     * and read by getOaidCall, and stays null until a callback fires.
     */
    static final String[] OuId = new String[1];

    /**
     * Created in onCreate on the main thread, so it uses the main looper and handleMsg runs there;
     * worker threads only post message ids to it. It must exist before any worker posts.
     */
    private static ActivityHandler mHandler = null;

    /**
     * Runs on the main thread for every message id. Failure ids become long toasts. Success ids 6
     * and 7 start the matching payment only while the activity is not finishing. Id 12 unpacks the
     * Alipay result map.
     */
    public void handleMsg(Message message) {
        switch (message.what) {
            // Success only notifies mTencentLoginListener; with no listener set, it does nothing.
            case MSG_ID_LOGIN_SUCCESS:
                if (mTencentLoginListener != null) {
                    mTencentLoginListener.onLoginSuccess();
                    Log.i("AppActivity", "QQ登录成功！！！");
                }
                return;
            case MSG_ID_LOGIN_FAIL_NETWORK_ERROR:
                Toast.makeText(AppActivity.currentActivity, "登录失败，请检查网络连接，然后重试!", Toast.LENGTH_LONG).show();
                return;
            case MSG_ID_LOGIN_FAIL_SYS_BUSY:
                Toast.makeText(AppActivity.currentActivity, "系统繁忙，请稍后重试!", Toast.LENGTH_LONG).show();
                return;
            case MSG_ID_LOGIN_FAIL_NO_PERMISSION:
                Toast.makeText(AppActivity.currentActivity, "你已被系统限制登录，请联系客服！", Toast.LENGTH_LONG).show();
                return;
            case MSG_ID_LOGIN_FAIL_SYS_ERROR:
                Toast.makeText(AppActivity.currentActivity, "系统错误，请稍后重试!", Toast.LENGTH_LONG).show();
                return;
            case MSG_ID_LOGIN_FAIL_PARAM_ERROR:
                Toast.makeText(AppActivity.currentActivity, "发生未知错误!", Toast.LENGTH_LONG).show();
                return;
            // isFinishing guards against launching the payment UI from an activity that is
            // closing.
            case MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS:
                if (!isFinishing()) {
                    startWeChatPay(mWechatPaySign, mWechatPayPrepayId);
                }
                return;
            case MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS:
                // The null check covers the case where no order reply has stored a string yet.
                if (!isFinishing() && mAliPayOrderString != null) {
                    startAliPay(mAliPayOrderString);
                }
                return;
            case MSG_ID_CMD_FAIL_NETWORK_ERROR:
                Toast.makeText(AppActivity.currentActivity, "充值失败，请检查网络连接，然后重试!", Toast.LENGTH_LONG).show();
                return;
            case MSG_ID_CMD_FAIL_SYS_BUSY:
                Toast.makeText(AppActivity.currentActivity, "系统繁忙，稍后再试", Toast.LENGTH_LONG).show();
                return;
            case MSG_ID_CMD_FAIL_UNKNOWN_ERROR:
                Toast.makeText(AppActivity.currentActivity, "充值失败,请检查用户是否已经登录！", Toast.LENGTH_LONG).show();
                return;
            case MSG_ID_CMD_FAIL_ALREADY_VIP:
                Toast.makeText(AppActivity.currentActivity, "你已经充值过了", Toast.LENGTH_LONG).show();
                return;
            case MSG_ID_ALI_PAY_RESULT:
                // message.obj is the Map that payV2 returned in startAliPay. Only resultStatus
                // 9000 counts as paid: it shows the success toast and calls the script's
                // paySuccess on the GL thread. Every other status returns silently.
                AliPayResult aliPayResult = new AliPayResult((Map<String, String>) message.obj);
                String resultInfo = aliPayResult.getResult();
                String resultStatus = aliPayResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(AppActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
                    Log.i("","支付宝支付成功，前端回调回去");
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.paySuccess()");
                        }
                    });
                }
                return;
            default:
                return;
        }
    }

    //人机验证 手机登录
    public static void setCodeCB(final String phone, final String code){
        // Checks the verification code for phone. On success it saves the session data like the
        // other logins and sends LoginCallBack with a fixed nickname, an empty avatar, the phone
        // number and rolePlant "3". It never posts MSG_ID_LOGIN_SUCCESS. -17 shows a wrong-code
        // toast, -9 ends quietly, and other failures post login toasts.
        Log.i("Red", "进来了1！！！！");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cmd", "checkVerificationCode");
                    jsonObject.put("appId", AppConstants.RED_APP_ID);
                    jsonObject.put("phoneNum", phone);
                    jsonObject.put("code", code);
                    Log.d("JSON","phoneNum===="+ phone);
                    int loginCmdHandle = RedApi.b().a();
                    String loginResp = RedApi.b().execCommand(loginCmdHandle, jsonObject.toString());

                    Log.d("Red", "loginResp received:" + (loginResp != null));
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonResult = new JSONObject(loginResp);

                        int errCode = jsonResult.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject loginInfo = jsonResult.getJSONObject("cmdResult");
                            final String sessionId = loginInfo.getString("sessionId");
                            String avatar = loginInfo.getString("avatar");
                            String nickName = loginInfo.getString("nickName");
                            int vipLevel = loginInfo.getInt("vipLevel");
                            SharedPreferences sharedPreferences = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, avatar);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickName);
                            editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
                            editor.apply();

                            final JSONObject jsonObject1 = new JSONObject();

                            jsonObject1.put("identi", sessionId);
                            // The nickname and avatar sent to the script are fixed here, not the
                            // values from the server reply.
                            jsonObject1.put("nickName", "手机用户");
                            jsonObject1.put("headimgurl", "");
                            jsonObject1.put("vipLevel", vipLevel);
                            jsonObject1.put("vipP", "1");
                            jsonObject1.put("phoneNum", phone);
                            jsonObject1.put("rolePlant", "3");
                            Log.i("WXEntryActivity", "手机登录回调了！！！");
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.LoginCallBack('" + escapeJsString(String.valueOf(jsonObject1)) + "')");
                                }
                            });
                            //登陆成功即向webview端返回数据
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY);
                        } else if (errCode == -9) {
                            return;
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION);
                        } else if (errCode == -17){
                            // The toast is posted to the main looper because Toast needs a thread
                            // with a looper, and this code runs on a plain worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Cocos2dxActivity.getContext(), "验证码错误", Toast.LENGTH_LONG).show();
                                }
                            });
                        }else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR);
                }
            }
        }).start();
    }



    /**
     * Server login used for QQ, called with loginType 1 from the QQ user-info callback. It sends
     * the app credentials with openId, avatar and nickname. On success it stores the session data,
     * sends LoginCallBack with rolePlant "2", and posts MSG_ID_LOGIN_SUCCESS. It reads message ids
     * and preferences through this instance rather than currentActivity.
     */
    private void loginToRedServer(int loginType, final String openId, final String avatar, final String nickname) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("cmd", "login");
                    jsonObject.put("appId", AppConstants.RED_APP_ID);
                    jsonObject.put("appSecret", AppConstants.RED_APP_SECRET);
                    jsonObject.put("type", loginType);
                    jsonObject.put("openId", openId);
                    jsonObject.put("avatar", avatar);
                    jsonObject.put("nickName", nickname);
                    Log.i("WXEntryActivity", "openId====" + openId);
                    int loginCmdHandle = RedApi.b().a();
                    String loginResp = RedApi.b().execCommand(loginCmdHandle, jsonObject.toString());
                    Log.d("Red", "loginResp received:" + (loginResp != null));
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonResult = new JSONObject(loginResp);
                        int errCode = jsonResult.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject loginInfo = jsonResult.getJSONObject("cmdResult");
                            final String sessionId = loginInfo.getString("sessionId");
                            // These locals shadow the avatar parameter, so the reply to the script
                            // carries the server's avatar and nickname, not the ones that were
                            // sent.
                            String avatar = loginInfo.getString("avatar");
                            String nickName = loginInfo.getString("nickName");
                            int vipLevel = loginInfo.getInt("vipLevel");
                            SharedPreferences sharedPreferences = AppActivity.this.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, avatar);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickName);
                            editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
                            editor.apply();
                            final JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("identi", sessionId);
                            jsonObject1.put("nickName", nickName);
                            jsonObject1.put("headimgurl", avatar);
                            jsonObject1.put("vipLevel", vipLevel);
                            jsonObject1.put("vipP", "1");
                            jsonObject1.put("rolePlant", "2");
                            jsonObject1.put("openId", openId);
                            Log.i("WXEntryActivity", "QQ开始返回给我了哈！！！");
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.LoginCallBack('" + escapeJsString(String.valueOf(jsonObject1)) + "')");
                                }
                            });
                            mHandler.sendEmptyMessage(MSG_ID_LOGIN_SUCCESS);
                            //登陆成功即向webview端返回数据
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_SYS_BUSY);
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_NO_PERMISSION);
                        } else {
                            mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_SYS_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_PARAM_ERROR);
                }
            }
        }).start();
    }

    /**
     * payV2 blocks until the payment screen closes, so it runs on its own thread. Its result map
     * is posted back as MSG_ID_ALI_PAY_RESULT for handleMsg, and the true argument shows a loading
     * indicator. Event 10003 is recorded as soon as the thread starts, before any result is known.
     */
    private void startAliPay(final String orderInfo) {
        Runnable aliPayRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask payTask = new PayTask(AppActivity.this);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = MSG_ID_ALI_PAY_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread aliPayTThread = new Thread(aliPayRunnable);
        aliPayTThread.start();
        //支付宝充值打点
        setBuriedPoint("10003");
    }

    /**
     * These proxies forward each lifecycle call to SDKWrapper; the overrides at the end decide
     * whether each runs before or after super.
     */
    private void onCreateProxy(Bundle bundle) {
        SDKWrapper.getInstance().init(this);
    }

    private void onDestroyProxy() {
        SDKWrapper.getInstance().onDestroy();
    }

    private void onPauseProxy() {
        SDKWrapper.getInstance().onPause();
    }

    private void onRestartProxy() {
        SDKWrapper.getInstance().onRestart();
    }

    private void onResumeProxy() {
        SDKWrapper.getInstance().onResume();
    }

    private void onStartProxy() {
        SDKWrapper.getInstance().onStart();
    }

    private void onStopProxy() {
        SDKWrapper.getInstance().onStop();
    }

    private void onBackPressedProxy() {
        SDKWrapper.getInstance().onBackPressed();
    }

    private void onRestoreInstanceStateProxy(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    private void onSaveInstanceStateProxy(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
    }

    private void onNewIntentProxy(Intent intent) {
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    private void onActivityResultProxy(int requestCode, int resultCode, Intent data) {
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void onConfigurationChangedProxy(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Holds the activity through a WeakReference, so messages waiting in the queue do not keep a
     * destroyed activity alive. handleMessage forwards each message to the activity's handleMsg.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<AppActivity> activityRef;

        ActivityHandler(AppActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            AppActivity activity = this.activityRef.get();
            Log.i("AppActivity", "派发对象==" + activity);
            activity.handleMsg(message);
        }
    }

    /**
     * Adds a full-screen white ImageView with the logo centered on top of the existing content,
     * from the UI thread. The view is kept in sSplashImageView so hideSplash can fade it out and
     * remove it.
     */
    private void showSplashImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sSplashImageView = new ImageView(currentActivity);
                sSplashImageView.setBackgroundColor(Color.WHITE);
                sSplashImageView.setImageResource(R.drawable.logo);
                sSplashImageView.setScaleType(ImageView.ScaleType.CENTER);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                addContentView(sSplashImageView, layoutParams);
            }
        });
    }

    /**
     * Reads openid, access_token and expires_in from the QQ authorization response. openid goes to
     * mTencent.k, and the token with its lifetime goes to setAccessToken. getQQUserInfo runs right
     * after and reads mTencent.e(), so these calls must come first. A missing key prints the
     * exception and skips the remaining calls.
     */
    private void initQQOpenIdAndToken(Object response) {
        JSONObject jo = (JSONObject) response;
        try {
            Log.i("AppActivity", "获取qq标识");
            //获取返回的openId
            String openId = jo.getString("openid");
            //获取返回的accese Token
            String accessToken = jo.getString("access_token");
            //获取AccessToken的有效时长
            String expires = jo.getString("expires_in");

            mTencent.k(openId);

            mTencent.setAccessToken(accessToken, expires);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives QQ authorization results; cancel and error are only logged. On completion it stores
     * the openid and token, starts the user-info request that ends in loginToRedServer, and
     * immediately calls the script's pullLoding on the GL thread, before the server login has
     * finished.
     */
    public IUiListener mQQLoginListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.i("AppActivity", "取消了");
        }

        @Override
        public void onError(UiError error) {
            //登录失败
            Log.i("AppActivity", "授权失败r==");
            Log.i("AppActivity", error.toString());
        }

        @Override
        public void onComplete(Object res) {
            //登录成功

            Log.i("AppActivity", "成功授权");

            initQQOpenIdAndToken(res);
            getQQUserInfo();
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("AppActivity", "pullLoding拉起界面！");
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.pullLoding()");
                }
            });



        }
    };

    /**
     * Requests the QQ profile using the token object from mTencent.e(). On success, nickname and
     * figureurl_qq_1 are passed with mTencent.d() to loginToRedServer as login type 1, and then
     * mTencent.h is called with currentActivity. An error shows a toast with the failure text;
     * cancel does nothing.
     */
    private void getQQUserInfo() {
        //登录成功后获取用户信息
        Log.i("AppActivity", "33333");
        QqToken mInfo = mTencent.e();
        Log.i("AppActivity", "获取到token==");
        Log.i("AppActivity", mInfo.toString());
        QqUserInfo userInfo = new QqUserInfo(AppActivity.this, mInfo);
        userInfo.requestUserInfo(new IUiListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(currentActivity,
                        String.format(Locale.getDefault(), "%s:%s", getString(R.string.about_me_login_qq_failed), error.b), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Object res) {
                JSONObject jo = (JSONObject) res;
                try {
                    Log.i("AppActivity", "qq获取到信息了哈哈哈哈");
                    Log.i("AppActivity", jo.toString());
                    final String nickname = jo.getString("nickname");

                    final String avatar = jo.getString("figureurl_qq_1");

                    loginToRedServer(1, mTencent.d(), avatar, nickname);
                    mTencent.h(AppActivity.currentActivity);



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the result to SDKWrapper and then to Tencent.onActivityResultData with
     * mQQLoginListener; this is how the QQ login started by clikQQLoginBt reaches that listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultProxy(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, currentActivity.mQQLoginListener);
    }

    /**
     * Gives SDKWrapper the event before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        onBackPressedProxy();
        Log.i("", "点击回头按钮了");
        super.onBackPressed();
    }

    /**
     * SDKWrapper sees the new configuration before super handles it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onConfigurationChangedProxy(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. The consent dialog or analytics setup comes first, then SDKWrapper init,
     * currentActivity and mHandler, then the splash and the launch event, and last the OAID
     * request for returning users.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance returns right after super.onCreate. It neither sets currentActivity
        // nor creates mHandler, so the static bridge keeps using the earlier instance.
        if (isTaskRoot()) {
            //页面第一次启动时执行
            Log.i("onCreate", "修改版本1");
        } else {
            return;
        }
        // boot_count 0 means the dialog was never accepted. Umeng is initialized only after OK,
        // and cancel finishes the activity, so the dialog shows again on the next launch.
        boot_count = SettingsValus.getValusInt(this, "boot_count", 0);
        if (boot_count == 0) {
            View view = LayoutInflater.from(AppActivity.this).inflate(R.layout.dialog_xieyi_yinsi_style, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(this.getString(R.string.summary));
            TextView tv_title = view.findViewById(R.id.tv_title);
            // The dialog uses the custom AlertDialog style and the inflated consent layout; the
            // window is adjusted only after show, once it exists.
            final Dialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog).setView(view).show();
            final DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int screenWidth = metrics.widthPixels;
            final int screenHeight = metrics.heightPixels;
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both branches size the dialog from the longer screen side: width is two thirds of it
            // and height is the shorter side minus 80 pixels. For example, 2400x1080 in either
            // orientation gives 1600x1000.
            if (screenWidth > screenHeight) {
                // 横屏
                lp.width = (screenWidth * 2) / 3;
                lp.height = screenHeight - 80;

            } else {
                // 竖屏
                lp.width = (screenHeight * 2) / 3;
                lp.height = screenWidth - 80;
            }
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Touching outside cannot dismiss the dialog, so the user must choose OK or cancel.
            dialog.setCanceledOnTouchOutside(false);

            // Cancel closes the activity, leaving boot_count at 0.
            Button tv_cancle = view.findViewById(R.id.tv_cancle);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppActivity.this.finish();
                    dialog.cancel();
                }
            });
            Button tv_ok = view.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK saves boot_count as 1, initializes Umeng with automatic page collection,
                    // and asks for the OAID, which arrives in OuId[0] later through the listener.
                    dialog.cancel();
                    // 同意之后生成oaid
                    boot_count++;
                    SettingsValus.setValusInt(AppActivity.this, "boot_count", boot_count);

                    // 友盟初始化
                    UMConfigure.init(AppActivity.this, UMConfigure.DEVICE_TYPE_PHONE, null);
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

                    // 获取oaid
                    UMConfigure.getOaid(AppActivity.currentActivity, new OnGetOaidListener() {
                        @Override
                        public void onGetOaid(String OAID) {
                            OuId[0] = OAID;
                            Log.d("Red", "oaid1===" + OuId[0]);
                        }
                    });
                }
            });
            // The agreement and privacy links reuse the same dialog, replacing its title and body
            // text instead of opening another screen.
            TextView useragreement = view.findViewById(R.id.useragreement);
            useragreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_title.setText(AppActivity.this.getString(R.string.title_useragreement));
                    tv_content.setText(AppActivity.this.getString(R.string.useragreement_content));
                }
            });
            TextView privacy = view.findViewById(R.id.privacy);
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_title.setText(AppActivity.this.getString(R.string.title_privacy));
                    tv_content.setText(AppActivity.this.getString(R.string.privacy_content));
                }
            });
        } else {
            // 友盟初始化
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
        // SDKWrapper is initialized before currentActivity is set, so it gets the activity from
        // this argument rather than from the static field.
        onCreateProxy(savedInstanceState);
        currentActivity = this;
        mHandler = new ActivityHandler(AppActivity.this);
        showSplashImage();
        //启动打点
        setBuriedPoint("1000");

        // Returning users request the OAID here; first-run users get it from the OK button above.
        if (boot_count != 0) {
            // 获取oaid
            UMConfigure.getOaid(AppActivity.currentActivity, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String OAID) {
                    OuId[0] = OAID;
                    Log.d("Red", "oaid1===" + OuId[0]);
                }
            });
        }
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds the GL surface with 8 bits per RGBA channel, a 16-bit depth buffer and an 8-bit
     * stencil buffer, matching the RGBA_8888 surface format. SDKWrapper receives the view before
     * it is returned to the engine.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // setZOrderMediaOverlay(true) places this surface above any ordinary SurfaceView in the
        // same window.
        glSurfaceView.setZOrderMediaOverlay(true);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;


    }

    /**
     * Only the task-root instance, the one that ran the full onCreate, tells SDKWrapper to clean
     * up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isTaskRoot()) {
            onDestroyProxy();
            //页面关闭时执行
        } else {
            return;
        }
    }

    /**
     * Passes the new intent to SDKWrapper after super has handled it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentProxy(intent);
    }

    /**
     * SDKWrapper pauses after super.
     */
    @Override
    protected void onPause() {
        super.onPause();
        onPauseProxy();
    }

    /**
     * Sensor landscape is requested again after every resume, so the screen turns between the two
     * landscape directions but never to portrait.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onRestartProxy();
    }

    /**
     * SDKWrapper sees the bundle before super, here and in onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        onRestoreInstanceStateProxy(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeProxy();
    }

    /**
     * SDKWrapper writes into outState before super saves the view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        onSaveInstanceStateProxy(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * SDKWrapper starts before super here, while onStop stops it after super.
     */
    @Override
    protected void onStart() {
        onStartProxy();
        super.onStart();
    }

    /**
     * SDKWrapper stops after super.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onStopProxy();
    }
}
