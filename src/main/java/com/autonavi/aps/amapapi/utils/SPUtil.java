/*
 * Reads single values from a named shared-preferences file opened in private mode, and returns the
 * default when the key is absent.
 */
package com.autonavi.aps.amapapi.utils;

import android.content.Context;

/**
 * Values the location source keeps in the app's shared preferences.
 */
public class SPUtil {

    public static boolean getPrefsBoolean(Context context, String file, String key, boolean defaultValue) {
        // Android's getters throw ClassCastException if the key holds a value of another type.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static long getPrefsLong(Context context, String file, String key, long defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}
