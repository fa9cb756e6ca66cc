/*
 * Static boolean get and set over the private "mng_prefs" file; a missing key returns the caller's
 * default, and apply makes the new value visible to reads in this process at once.
 */
package com.mng.utils;

import android.content.Context;

public class PrefManager {
    private static final String PREFS_NAME = "mng_prefs";

    public static void saveBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
