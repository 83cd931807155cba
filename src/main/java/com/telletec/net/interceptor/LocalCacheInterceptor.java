/*
 * When the device reports no network, tries to answer a request from the disk cache, keyed by the
 * request plus the stored student id or, if that is empty, the device UUID. A cached entry is
 * served only while it is younger than the request's Cache-Control max-age; otherwise, or on any
 * error, the request continues down the chain.
 */
package com.telletec.net.interceptor;

import android.text.TextUtils;

import com.telletec.commom.NetworkUtil;
import com.telletec.commom.PreferenceUtil;
import com.telletec.commom.SystemUtil;
import com.telletec.net.NetHelper;
import com.telletec.net.cache.DiskCacheManager;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述:网络不可达时返回本地缓存的拦截器
 */

public class LocalCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String responseStr = null;
        if (!NetworkUtil.isNetAvailable(NetHelper.getContext())) {
            try {
                CacheControl cacheControl = request.cacheControl();
                // maxAgeSeconds is -1 when no max-age is set, which makes the limit below
                // negative, so an entry saved in the past fails the age test.
                int maxAge = cacheControl.maxAgeSeconds();
                String cacheKey = DiskCacheManager.getInstance().createCacheKey(request);
                String openId = PreferenceUtil.getStr("student_id");
                // Adding the user id, or the device UUID when it is empty, keeps entries separate
                // per user.
                cacheKey += TextUtils.isEmpty(openId) ? SystemUtil.getDeviceUUID(NetHelper.getContext()) : openId;
                responseStr = DiskCacheManager.getInstance().getCache(cacheKey);
                if (!TextUtils.isEmpty(responseStr)) {
                    // 缓存格式: 保存时间戳#响应内容
                    int firstTag = responseStr.indexOf("#");
                    // A value without "#" makes firstTag -1 and substring throws, and the catch
                    // then turns the lookup into a normal network call.
                    long oldTime = Long.parseLong(responseStr.substring(0, firstTag));
                    String cache = responseStr.substring(firstTag + 1);
                    // E.g. with max-age 60 the limit is 60000 ms, so an entry saved 30000 ms ago
                    // is served and one saved 90000 ms ago is not.
                    if (System.currentTimeMillis() - oldTime < maxAge * 1000L) {
                        MediaType contentType = MediaType.parse("application/json; charset=UTF-8");
                        ResponseBody resBody = ResponseBody.create(contentType, cache);
                        // Builds a 200 response with the cached text as a JSON body and returns
                        // without chain.proceed, so later interceptors and the network are
                        // skipped.
                        return new Response.Builder().removeHeader("Pragma").body(resBody).request(request)
                                .protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chain.proceed(request);
    }
}
