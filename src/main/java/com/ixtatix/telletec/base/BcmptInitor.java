package com.ixtatix.telletec.base;

import android.content.Context;
import android.text.TextUtils;

import com.telletec.commom.constant.CommonConstant;
import com.telletec.net.NetBusinessHelper;
import com.telletec.net.NetOptions;

import okhttp3.Request;

import retrofit2.Retrofit;

/**
 * 网络组件初始化：建立 OkHttpClient，按 BaseUrl 提供 Retrofit。登录后每个请求在请求头 token 里带上登录凭证
 */
public class BcmptInitor {
    /** 系统属性：设置后所有接口请求发往这个地址，代替代码里的 BaseUrl（本机测试用） */
    public static final String SERVER_PROPERTY = "telletec.server";

    public static Context context;

    private static final BcmptInitor INSTANCE = new BcmptInitor();

    public static BcmptInitor getInstance() {
        return INSTANCE;
    }

    /**
     * @param mode 环境，0 为调试
     */
    public void init(Context context, int mode) {
        BcmptInitor.context = context.getApplicationContext();
        NetOptions netOptions = new NetOptions()
                .setDebug(mode == 0)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (!TextUtils.isEmpty(CommonConstant.token)) {
                        request = request.newBuilder().header("token", CommonConstant.token).build();
                    }
                    return chain.proceed(request);
                });
        NetBusinessHelper.createClient(BcmptInitor.context, netOptions, mode == 0);
    }

    /**
     * The address that requests for url go to: url itself, or the server that SERVER_PROPERTY
     * names.
     */
    public static String serverUrl(String url) {
        return System.getProperty(SERVER_PROPERTY, url);
    }

    /** APIObj keeps the services built from it, so each base URL is asked for once. */
    public Retrofit getRetrofit(String baseUrl) {
        return NetBusinessHelper.createRetrofit(serverUrl(baseUrl), NetBusinessHelper.getOkHttpClient());
    }
}
