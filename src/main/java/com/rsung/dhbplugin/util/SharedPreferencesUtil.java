/*
 * Reads and writes single strings in the private preferences file named dhb_prefs.
 */
package com.rsung.dhbplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences file. */
public class SharedPreferencesUtil {
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("dhb_prefs", Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    public static void putString(Context c, String key, String value) {
        // apply writes to disk in the background, but the new value is visible to the next
        // getString at once.
        prefs(c).edit().putString(key, value).apply();
    }

    public static String getString(Context c, String key) {
        // A key that is missing gives null.
        return prefs(c).getString(key, null);
    }
}
