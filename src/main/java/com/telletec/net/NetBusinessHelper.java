/*
 * Static holder that creates the shared OkHttpClient and Retrofit through NetHelper and keeps
 * them, with the application context and a debug flag, for other code to read through getters. The
 * getters return null or false until createClient and createRetrofit have run. createRetrofit
 * stores whatever client it is given.
 */
package com.telletec.net;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetBusinessHelper {
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static Context mContext;
    //是否是Debug模式
    private static boolean mIsDebug;
    //用于加锁
    public static final Object lockObj = new Object();

    /**
     * 创建并保存OkHttpClient
     *
     * @param context
     * @param netOptions
     * @param debug
     * @return
     */
    public static OkHttpClient createClient(Context context, NetOptions netOptions, boolean debug) {
        // This flag comes from the caller. NetHelper.isDebug reads NetOptions.isDebug instead, so
        // the two are set separately.
        mIsDebug = debug;
        // Keeping the application context rather than the passed one stops this static field from
        // holding an Activity.
        mContext = context.getApplicationContext();
        client = NetHelper.getInstance().createClient(context, netOptions);
        return client;
    }

    public static Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        retrofit = NetHelper.getInstance().createRetrofit(baseUrl, client);
        return retrofit;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isDebug() {
        return mIsDebug;
    }

}
