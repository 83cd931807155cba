package com.telletec.net.retrofit_url;

import okhttp3.OkHttpClient;

/**
 * Retrofit 的 BaseUrl 管理。应用只有一个 BaseUrl（见 BcmptInitor.getRetrofit），不需要按请求切换域名，
 * 所以 with 不往 OkHttp 里加任何东西
 */
public class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
