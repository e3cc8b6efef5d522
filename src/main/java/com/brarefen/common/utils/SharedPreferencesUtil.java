/*
 * Strings kept in the private preferences file config; apply writes in the background, and a
 * missing key reads as null.
 */
package com.brarefen.common.utils;

import android.content.Context;

public class SharedPreferencesUtil {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
    }
}
