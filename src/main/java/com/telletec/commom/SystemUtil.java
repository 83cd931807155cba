/*
 * Creates a random UUID the first time an identifier is requested and stores it in private shared
 * preferences. Later calls return the same value until the app's data is cleared.
 */
package com.telletec.commom;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备信息
 */
public class SystemUtil {
    private static final String SP_NAME = "sp_device_info";
    private static final String KEY_UUID = "device_uuid";

    /**
     * 本机唯一标识：首次生成后保存，之后一直返回同一个值
     */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        // Being synchronized on the class makes a second caller wait and then read the stored
        // value instead of generating another.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value for the next call.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
