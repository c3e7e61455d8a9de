/*
 * Reads and writes strings in one private SharedPreferences file, PREFS. A missing key reads as
 * null, and apply makes a write visible at once while saving it in the background.
 */
package com.dralarix.plugin;

import android.content.Context;

public class StorageHelper {
    static final String PREFS = "fusion_plugin";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
