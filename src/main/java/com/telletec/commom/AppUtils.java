/*
 * Reads the app's own package name and version code from the given Context.
 */
package com.telletec.commom;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Looks up this app's own package and reads the int versionCode. If the lookup throws
            // NameNotFoundException, the result is 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
