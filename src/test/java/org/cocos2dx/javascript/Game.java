/*
 * Helpers that every test here shares. start builds an AppActivity through its whole setup. await
 * polls a condition while idling the main looper. told reads, from lines logged under the tag
 * "JsBridge", the last argument the shell passed to a cc.AndroidCallBack function, turning its
 * single-quoted JavaScript string back into plain text. signIn makes the game's own sign-in call,
 * then reads the session that it stored in shared preferences.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Around the game shell for the tests: start it, wait for its threads, read what the game was told. */
public final class Game {
    public static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper until done holds (the shell works on threads of its own). */
    public static void await(BooleanSupplier done) {
        // The condition is checked before each round, so a condition that already holds costs no
        // idling. After 500 rounds of about 10 ms each (roughly five seconds) the test fails with
        // "timed out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The argument of the game's last call to fn (cc.AndroidCallBack.fn('...')), unquoted; null if none. */
    public static String told(String fn) {
        String prefix = "cc.AndroidCallBack." + fn + "(", arg = null;
        // Iterates over a copy, because the shell's threads may log while the list is read.
        for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag("JsBridge"))) {
            if (item.msg.startsWith(prefix)) {
                // Drops the prefix and the closing parenthesis. For cc.AndroidCallBack.f('it\'s')
                // this leaves 'it\'s'.
                String s = item.msg.substring(prefix.length(), item.msg.length() - 1);
                StringBuilder b = new StringBuilder();
                // Starts at 1 and stops one short of the end, skipping the surrounding quotes. An
                // argument that is not single-quoted therefore loses its first and last
                // characters.
                for (int i = 1; i < s.length() - 1; i++) {
                    char c = s.charAt(i);
                    assertTrue("the string ends early: " + item.msg, c != '\'');
                    if (c == '\\') {
                        c = s.charAt(++i);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        }
                    }
                    b.append(c);
                }
                // Overwritten on every match, so the last call logged wins.
                arg = b.toString();
            }
        }
        return arg;
    }

    public static JSONObject toldJson(String fn) throws JSONException {
        return new JSONObject(told(fn));
    }

    /** Signs in to the game's server as the game does on start; answers the stored session. */
    public static String signIn(AppActivity game) {
        // The same handshake call that the game makes on start. Its answer arrives on the shell's
        // threads, hence the wait for LoginCallBack.
        AppActivity.locteShakeHands("0", "W1", "", "Wu");
        await(() -> told("LoginCallBack") != null);
        // Gives null if the sign-in stored no session.
        return game.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, 0)
                .getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, null);
    }
}
