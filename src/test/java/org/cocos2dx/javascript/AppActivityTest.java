/*
 * Drives AppActivity under Robolectric and checks what reaches the game and the system: the
 * consent dialog on first start, scripts handed to the game, store and app launching, gallery
 * saving and sharing, and statistics events. Scripts are read back from log lines under the
 * JsBridge tag, and lifecycle calls from lines under SDKWrapper. Each test calls the activity's
 * static entry points, then reads the log through told. The Gallery and Stats shadows replace the
 * media store insert and Umeng's event call, and record what they receive in static lists.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.solderio.learn.english.alphabet.R;
import com.solderio.learn.english.alphabet.extra.SettingsValus;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The test application; preferences, started activities, broadcasts and granted permissions
     * are all checked through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The scripts the game was handed, in order. */
    private static List<String> told(String tag) {
        // Idling the main looper first lets scripts the activity posts to the main thread run and
        // log before the log is read; the result holds every message under the tag so far in the
        // test, not only new ones.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    private AppActivity start(boolean agreed) {
        // A boot_count of 1 is what accepting the consent dialog stores, so setting it beforehand
        // starts straight into the game without the dialog.
        if (agreed) SettingsValus.setValusInt(app, "boot_count", 1);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private String opened() {
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous call, and null means none was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    @Test
    public void firstStartAsksConsentThenShowsGameAndSplash() throws Exception {
        AppActivity refused = start(false);
        // Refusing consent finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(refused.isFinishing());

        AppActivity a = start(false);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d.findViewById(R.id.tv_title), content = d.findViewById(R.id.tv_content);
        // The dialog opens on the summary; the two links swap the title and body for the agreement
        // and privacy texts.
        assertEquals(a.getString(R.string.summary), content.getText().toString());
        d.findViewById(R.id.useragreement).performClick();
        assertEquals(a.getString(R.string.title_useragreement), title.getText().toString());
        assertEquals(a.getString(R.string.useragreement_content), content.getText().toString());
        d.findViewById(R.id.privacy).performClick();
        assertEquals(a.getString(R.string.title_privacy), title.getText().toString());
        assertEquals(a.getString(R.string.privacy_content), content.getText().toString());
        d.findViewById(R.id.tv_ok).performClick();
        assertFalse(d.isShowing());
        // Accepting closes the dialog and stores boot_count 1, which later starts read.
        assertEquals(1, SettingsValus.getValusInt(a, "boot_count", 0));
        // Umeng answers the OAID on its own thread (null: no OAID service here)
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Red").isEmpty(); i++) Thread.sleep(50);
        // The loop above polls up to 100 times at 50 ms, five seconds at most, before the first
        // Red line is read.
        assertEquals("oaid1===null", ShadowLog.getLogsForTag("Red").get(0).msg);
        // Umeng starts whole (umeng-asms is there): no "SDK 初始化失败" line or toast
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().noneMatch(l -> l.msg.contains("初始化失败")));
        assertEquals(0, ShadowToast.shownToastCount());
        // With no OAID, the game receives the word null inside quotes.
        AppActivity.getOaidCall();
        assertEquals(List.of("cc.AndroidCallBack.getOaidCall('null')"), told("JsBridge"));

        AppActivity later = start(false);
        // The same dialog is still the latest, so this start showed none.
        assertSame(d, ShadowDialog.getLatestDialog());
        ViewGroup root = later.findViewById(android.R.id.content);
        // The game's GL view comes first in the content view, with the splash image over it.
        assertTrue(root.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        ImageView splash = (ImageView) root.getChildAt(1);
        assertEquals(R.drawable.logo, shadowOf(splash.getDrawable()).getCreatedFromResId());
        AppActivity.hideSplash();
        // One second of looper time runs the fade-out to its end; the splash ends fully
        // transparent and is removed from the layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, splash.getAlpha(), 0f);
        assertNull(splash.getParent());
    }

    @Test
    public void backKeyIsHandedToTheGame() {
        AppActivity a = start(true);
        // Only the key's release reaches the game; the press sends nothing, and back does not
        // close the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(told("JsBridge").isEmpty());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("cc.AndroidCallBack.gameBackCall()"), told("JsBridge"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void valuesAreReadBackToTheGame() {
        AppActivity a = start(true);
        // Each call below answers with exactly one script, in call order, through the JsBridge
        // log.
        AppActivity.change("it's <b>");
        AppActivity.getadapt();
        AppActivity.getjumpNext();
        AppActivity.getreprotShow();
        AppActivity.getSatisfied();
        AppActivity.getSatisfied1();
        AppActivity.getfreeAccess();
        AppActivity.getHandPainted();
        AppActivity.getLockState();
        AppActivity.getvipCountDown();
        AppActivity.getVipMonthly();
        AppActivity.gameMoreState();
        AppActivity.setGuanggaoShow();
        AppActivity.setAppYhxyShow();
        AppActivity.setAppYszcShow();
        AppActivity.setAppNameShow();
        AppActivity.setAppYueduShow();
        String cb = "cc.AndroidCallBack.";
        // The single quote arrives escaped with a backslash and the angle brackets as unicode
        // escapes, so the text fits inside the quoted script argument; the last four pass the
        // app's string resources, and GetGuanggaoShow passes an unquoted boolean.
        assertEquals(List.of(cb + "LoginCallBack('it\\'s \\u003cb\\u003e')", cb + "getadaptCallBack('1')",
                cb + "getjumpNext('1')", cb + "reprotShowCall('1')", cb + "getSatisfied('1')",
                cb + "getSatisfied1('1')", cb + "freeAccessCall('0')", cb + "getHandPainted('1')",
                cb + "GetLockStateCall('1')", cb + "getvipCountDown('1')", cb + "getVipMonthly('0')",
                cb + "gameMoreState('1')", cb + "GetGuanggaoShow(true)",
                cb + "GetAppYhxyShow('" + a.getString(R.string.useragreement_content) + "')",
                cb + "GetAppYszcShow('" + a.getString(R.string.privacy_content) + "')",
                cb + "GetAppNameShow('" + a.getString(R.string.app_name) + "')",
                cb + "GetAppYueduShow('" + a.getString(R.string.app_yuedu) + "')"), told("JsBridge"));

        // Under the large-screen qualifier, a newly started activity reports 0 from getadapt
        // instead of 1; only the last line is checked because the earlier ones remain in the log.
        RuntimeEnvironment.setQualifiers("+large");
        start(true);
        AppActivity.getadapt();
        List<String> t = told("JsBridge");
        assertEquals(cb + "getadaptCallBack('0')", t.get(t.size() - 1));
    }

    @Test
    public void storeAndOtherApps() {
        AppActivity a = start(true);
        // The toast text shown when no app store can be opened.
        String noMarket = "您的手机没有安装Android应用市场";
        int toasts = ShadowToast.shownToastCount();
        AppActivity.GetGoodevaluatee(a);
        assertEquals(noMarket, ShadowToast.getTextOfLatestToast());
        // With activity checking on, starting an intent that no activity resolves throws, and
        // GetGoodevaluate answers with the same toast as GetGoodevaluatee, making two toasts in
        // all.
        shadowOf(app).checkActivities(true);
        AppActivity.GetGoodevaluate("");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(noMarket, ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false); // the Xiaomi link is a web page

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // A store under an unknown package handles market links, so downApkcall opens the market
        // details page of the requested package.
        ComponentName store = new ComponentName("com.other.market", "com.other.market.Store");
        pm.addActivityIfNotPresent(store);
        pm.addIntentFilterForActivity(store, market);
        AppActivity.downApkcall("com.moon.matc", "");
        assertEquals("market://details?id=com.moon.matc", opened());
        pm.removeActivity(store);
        // When this package serves the market links instead, both rating calls open the app's own
        // details page, while downApkcall switches to a web link; an empty package opens nothing.
        ComponentName mi = new ComponentName("com.xiaomi.market", "com.xiaomi.market.Store");
        pm.addActivityIfNotPresent(mi);
        pm.addIntentFilterForActivity(mi, market);
        AppActivity.GetGoodevaluate("");
        assertEquals("market://details?id=" + app.getPackageName(), opened());
        AppActivity.GetGoodevaluatee(a);
        assertEquals("market://details?id=" + app.getPackageName(), opened());
        AppActivity.downApkcall("com.moon.matc", "");
        assertEquals("https://m.malink.cn/s/be6vM3", opened());
        AppActivity.downApkcall("", "");
        assertNull(opened());

        // The result reaches the game as JSON escaped inside a quoted script argument: stateNum is
        // echoed back, and cunzai is false before the package has a launcher activity and true
        // after.
        AppActivity.cheeckApkIntall("3", "com.moon.matc");
        ComponentName game = new ComponentName("com.moon.matc", "com.moon.matc.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(game);
        pm.addIntentFilterForActivity(game, launcher);
        AppActivity.cheeckApkIntall("4", "com.moon.matc");
        String r = "cc.AndroidCallBack.getApkIntallCall('{\\\"stateNum\\\":\\\"";
        assertEquals(List.of(r + "3\\\",\\\"cunzai\\\":false}')", r + "4\\\",\\\"cunzai\\\":true}')"), told("JsBridge"));
        // Opening the app starts that package's launcher activity.
        AppActivity.openAppCall("com.moon.matc");
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void reportPageOpens() {
        start(true);
        // Both calls open the same report page.
        AppActivity.freeAccess();
        assertEquals("https://www.gdjubao.cn/jb/?harm_type=18", opened());
        AppActivity.showrepot();
        assertEquals("https://www.gdjubao.cn/jb/?harm_type=18", opened());
    }

    @Test
    @Config(shadows = Gallery.class)
    public void picturesAreSavedToTheGalleryAndShared() throws Exception {
        AppActivity a = start(true);
        // A real image file from the project's resources serves as input, read relative to the
        // working directory.
        String pic = new File("src/main/res/drawable/logo.png").getAbsolutePath();
        File dir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        // Without the storage permission nothing is saved; the activity asks for write access
        // instead.
        AppActivity.localbaocun(pic, "card");
        assertFalse(dir.exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once permission is granted, a JPEG lands in the Boohee directory and a media scanner
        // broadcast names that file.
        AppActivity.localbaocun(pic, "card");
        File saved = dir.listFiles()[0];
        assertJpeg(saved);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        // the share copy goes under "/mnt/sdcard" + the storage path, as the code builds it
        File shared = new File("/mnt/sdcard" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/renji/card.jpg");
        // Gallery records both files in order and numbers its results by count, so the share copy
        // is the second insert and the shared stream ends in 2.
        AppActivity.localshare(pic, "card");
        try {
            assertJpeg(shared);
            assertEquals(List.of(saved.getAbsolutePath(), shared.getAbsolutePath()), Gallery.added);
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(Uri.parse("content://media/external/images/media/2"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        } finally {
            // Deletes the copy, then each parent while deletion succeeds; the loop stops at the
            // first directory that is not empty.
            for (File f = shared; f.delete(); f = f.getParentFile()) { }
        }
    }

    private static void assertJpeg(File f) throws Exception {
        // JPEG files start with FF D8; copyOf pads a shorter file with zeros, so the check fails
        // instead of throwing.
        byte[] head = Arrays.copyOf(Files.readAllBytes(f.toPath()), 2);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
    }

    @Test
    @Config(shadows = Stats.class)
    public void buriedPointsAndLifeCycle() {
        // The brand and model set here come back as the map sent with each event.
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("MI 8");
        SettingsValus.setValusInt(app, "boot_count", 1);
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity a = c.get();
        AppActivity.setBuriedPoint("10001");
        // a turn of the phone goes to the game as it runs: the same activity, no second start event
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        assertSame(a, c.get());
        Map<String, Object> device = Map.of("BRAND", "Xiaomi", "MODEL", "MI 8");
        // Event 1000 is sent during setup and 10001 by setBuriedPoint; no third event follows the
        // rotation.
        assertEquals(List.of(Map.entry("1000", device), Map.entry("10001", device)), Stats.events);
        c.pause().stop().destroy();
        // The wrapper's calls arrive in lifecycle order, with onConfigurationChanged between
        // resume and pause.
        assertEquals(List.of("setGLSurfaceView", "init", "onStart", "onResume", "onConfigurationChanged", "onPause",
                "onStop", "onDestroy"), told("SDKWrapper"));
    }

    /** Robolectric decodes no image file through ImageDecoder on SDK 35: stands in for the gallery's insert. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Paths in insert order; the list is static because the shadowed method is static and has
         * no instance to hold it.
         */
        static final List<String> added = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            added.add(path);
            // The returned URI ends in the running count: the first insert gives media/1, the
            // second media/2.
            return "content://media/external/images/media/" + added.size();
        }
    }

    /** Umeng shows nothing of an event: records what the app hands it. */
    @Implements(MobclickAgent.class)
    public static class Stats {
        /**
         * Each event id with the map the app passed, in call order.
         */
        static final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

        @Implementation
        protected static void onEventObject(Context context, String id, Map<String, Object> map) {
            events.add(Map.entry(id, map));
        }
    }
}
