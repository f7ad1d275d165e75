/*
 * Reads and writes strings in a private preferences file named share_data, both methods opening
 * the same file, so a value put is read back by its key and getString returns defValue for a key
 * never stored.
 */
package org.cocos2dx.javascript.email;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the mail settings (sender, password, server host and port) in the app's preferences.
 */
public class ShareUtils {
    private static final String FILE_NAME = "share_data";

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // apply returns at once and writes to disk later; a read in this process already sees the
        // new value.
        sp.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
}
