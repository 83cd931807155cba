/*
 * Singleton entry point that reads an asset as text through a new GetJsonDataUtil on each call,
 * taking the arguments in the opposite order.
 */
package com.telletec.commom.utils;

import android.content.Context;

/**
 * 读取 assets 下的 json 文件（由 GetJsonDataUtil 读取）
 */
public class ReadJsonManager {
    private static final ReadJsonManager INSTANCE = new ReadJsonManager();

    public static ReadJsonManager getInstance() {
        return INSTANCE;
    }

    public String getJson(String fileName, Context context) {
        return new GetJsonDataUtil().getJson(context, fileName);
    }
}
