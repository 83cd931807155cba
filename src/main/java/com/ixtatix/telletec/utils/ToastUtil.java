/*
 * Shows toasts through one shared Toast. The first call creates it and later calls replace only
 * its text, so a new message replaces the one on screen instead of queuing behind it.
 */
package com.ixtatix.telletec.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Created on first use and kept for the process; its duration and context come from that first
     * call.
     */
    private static Toast toast = null;

    public static void showShortToast(Context c, String msg) {
        showMessage(c, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(Context c, int stringId) {
        showMessage(c, c.getString(stringId), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context c, int stringId) {
        showMessage(c, c.getString(stringId), Toast.LENGTH_LONG);
    }

    public static void showToastShort(Context c, String msg) {
        showMessage(c, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context c, String msg) {
        showMessage(c, msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context c, String msg, int length) {
        if (toast == null) {
            toast = Toast.makeText(c, msg, length);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

}
