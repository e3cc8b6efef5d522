/*
 * Returns the package name of the given context's application.
 */
package com.brarefen.basecore.utils;

import android.content.Context;

public class AppPackageInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
