/*
 * Writes debug and error messages under one tag, filtered by a global minimum level. json
 * serialises objects with the shared Gson before logging.
 */
package com.telletec.commom;

import android.util.Log;

/**
 * 日志工具：优先级不低于 level 的日志才输出（level 取 android.util.Log 的优先级，0 为全部输出）
 */
public class Logger {
    private static final String TAG = "telletec";

    /**
     * Compared with the android.util.Log priorities. 0 logs everything, Log.INFO (4) hides d and
     * json but keeps e, and any value above Log.ERROR (6) hides all output.
     */
    public static int level = 0;

    public static void d(String msg) {
        if (Log.DEBUG >= level) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (Log.ERROR >= level) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void json(Object obj) {
        if (Log.DEBUG >= level) {
            // Strings are logged as they are and anything else as JSON; a null object becomes
            // "null".
            Log.d(TAG, obj instanceof String ? (String) obj : GsonUtil.gson().toJson(obj));
        }
    }
}
