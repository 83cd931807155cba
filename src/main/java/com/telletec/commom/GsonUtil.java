/*
 * Holds one default-configured Gson that every caller shares through gson(); Gson instances are
 * thread-safe, so sharing needs no locking.
 */
package com.telletec.commom;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
