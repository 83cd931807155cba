/*
 * Static runtime-permission checks for an Activity: whether every permission in a set is granted,
 * and whether one is denied with no rationale left to show. It also opens the app's system
 * settings page, the usual way out once the system no longer shows the prompt.
 */
package com.telletec.commom.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限
 */
public class PermissionUtil {

    public static boolean isGranted(Activity activity, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 被拒绝且勾选了不再询问
     */
    public static boolean isAlwaysDenied(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void goToAppSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
