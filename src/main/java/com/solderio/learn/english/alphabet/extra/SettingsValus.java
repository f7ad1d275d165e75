/*
 * Reads and writes ints in a private preferences file named settings; getValusInt returns defValue
 * for a key never written.
 */
package com.solderio.learn.english.alphabet.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whole numbers kept between launches in the app's shared preferences.
 */
public class SettingsValus {
	private static final String PREFS = "settings";

	public static int getValusInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setValusInt(Context context, String key, int value) {
		// commit writes synchronously, so a value is stored before this returns.
		prefs(context).edit().putInt(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
