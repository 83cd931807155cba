/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): its log.
 */
package com.umeng.socialize.utils;

import android.util.Log;

public class SLog {

    public static void error(Throwable t) {
        Log.e("umeng_share", String.valueOf(t.getMessage()), t);
    }
}
