/*
 * Passes each request on, then hands the request and response to the disk cache when the request's
 * Cache-Control is public with a positive max-age, the network was reported available, and the
 * response is 2xx.
 */
package com.telletec.net.interceptor;

import com.telletec.commom.NetworkUtil;
import com.telletec.net.NetHelper;
import com.telletec.net.cache.DiskCacheManager;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:缓存response的拦截器
 */

public class NetCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read before proceeding, so the check reflects connectivity at the start of the call.
        boolean netAvailable = NetworkUtil.isNetAvailable(NetHelper.getContext());
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {
            CacheControl cacheControl = request.cacheControl();
            int maxAge = cacheControl.maxAgeSeconds();
            if (cacheControl.isPublic() && maxAge > 0 && netAvailable && response.isSuccessful()) {
                DiskCacheManager.getInstance().savePostResponse(request, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
