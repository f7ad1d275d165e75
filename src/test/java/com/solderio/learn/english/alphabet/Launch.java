/*
 * Resolves a launcher activity from the package manager by name, builds it through Robolectric and
 * follows any chain of activities that finish after starting another. It then dumps the view tree
 * of every visible window and draws those windows into one PNG. settle runs after each start so
 * work posted to the main looper lands before the next step. print walks each window's views
 * depth-first.
 */
package com.solderio.learn.english.alphabet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts one of the app's launcher activities the way Android would (Application first), lets the
 * main looper settle, prints what the screen in front shows and saves a picture of it under target/.
 * Run by the README: mvn -q test -Dtest=Launch -Dlaunch=MainActivity (or AppActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Fails with IllegalArgumentException when the requested name matches no launcher activity;
     * any other failure to load, build or draw becomes the test's own exception.
     */
    @Test
    public void launch() throws Exception {
        // A phone's decoder knows how long its sounds last; Robolectric's knows nothing by itself.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));

        // The property may be a full class name or only its last part; MainActivity is used when
        // none is given.
        String wanted = System.getProperty("launch", "MainActivity");
        // Restricting the query to the app's own package keeps other packages' launcher activities
        // out of the candidates.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        String name = null;
        for (ResolveInfo info : launchers) {
            String candidate = info.activityInfo.name;
            // A short name matches only after a dot, so MainActivity matches com.x.MainActivity
            // but not com.x.OtherMainActivity; the loop does not stop at a match, so when several
            // match the last one wins.
            if (candidate.equals(wanted) || candidate.endsWith("." + wanted)) {
                name = candidate;
            }
        }
        // With no match, the message lists every launcher activity found, each preceded by a
        // space, so the caller can pick one of them.
        if (name == null) {
            StringBuilder known = new StringBuilder();
            for (ResolveInfo info : launchers) {
                known.append(' ').append(info.activityInfo.name);
            }
            throw new IllegalArgumentException("no launcher activity " + wanted + "; the manifest has:" + known);
        }

        // Loaded by reflection from the resolved name, so any launcher activity can be run without
        // naming its class in this code.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // The intent keeps ACTION_MAIN and the launcher category and sets the component to the
        // chosen class; setup drives create, start and resume and makes the window visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
                new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name)).setup();
        Activity activity = controller.get();
        settle();
        // An activity that starts another and finishes hands the screen over to that one.
        while (activity.isFinishing()) {
            // Taken off the shadow's queue of started activities; a finishing activity that
            // started nothing ends the loop and stays the one shown.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("== " + activity.getClass().getName() + " finished and started "
                    + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The old activity is taken through the rest of its lifecycle before the next one is
            // built.
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(nextType, next).setup();
            activity = controller.get();
            settle();
        }

        System.out.println("== screen of " + activity.getClass().getName());
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View first = activity.getWindow().getDecorView();
        // The picture takes the size of the activity's decor view, which setup has already laid
        // out; every other window is drawn into this same size.
        Bitmap picture = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // The activity's window first, then those over it (dialogs).
        List<View> roots = new ArrayList<>();
        roots.add(first);
        // WindowManagerGlobal holds every root view added to the window manager, including dialogs
        // the activity showed; hidden roots and the decor view itself are skipped.
        for (String window : windows.getViewRootNames()) {
            View root = windows.getRootView(window);
            if (root != null && root != first && root.getVisibility() == View.VISIBLE) {
                roots.add(root);
            }
        }
        for (View root : roots) {
            System.out.println(root == first ? "-- window of the activity" : "-- window over it");
            print(root, "  ");
            if (root != first) {
                // Before each window over the activity, a black layer with alpha 120 of 255 dims
                // everything drawn so far, like a dialog's backdrop.
                canvas.drawColor(Color.argb(120, 0, 0, 0));
            }
            canvas.save();
            // Centres the window: a 400 by 300 dialog on a 480 by 800 picture is drawn at 40, 250;
            // save and restore keep the shift from reaching the next window.
            canvas.translate((picture.getWidth() - root.getWidth()) / 2f, (picture.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        // Written under target relative to the working directory and named after the activity
        // finally shown, for example screen-MainActivity.png; PNG is lossless, so the quality
        // value of 100 has no effect.
        File out = new File("target", "screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== picture: " + out.getAbsolutePath());
    }

    /** Runs what the main looper holds, giving worker threads that post to it time to finish. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idle plus a 50 ms sleep give background threads at least half a second to
        // post; the final idle runs whatever they posted during the last sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints one line per visible view, with children indented two more spaces than their parent;
     * a view that is not VISIBLE is left out together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids defined in resources print by entry name; an id that resources cannot name,
                // such as one generated at run time, throws and is printed as its number.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(view.getId());
            }
        }
        // Only non-empty text is shown, in quotes, which also covers buttons and other TextView
        // subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
