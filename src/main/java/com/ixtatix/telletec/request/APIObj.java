package com.ixtatix.telletec.request;

import com.ixtatix.telletec.base.BcmptInitor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import retrofit2.Retrofit;

/**
 * API缓存
 */
public class APIObj {

    private final static ConcurrentMap<String, Object> map = new ConcurrentHashMap<>();


    /**
     * Returns one Retrofit service proxy per interface and base URL. The key is the class name
     * followed directly by the URL, so each pair is created once.
     */
    public static <T> T getInstance(Class<T> clz, String baseUrl) {
        if (map.containsKey(clz.getName() + baseUrl)) {
            return (T) map.get(clz.getName() + baseUrl);
        }
        final Retrofit retrofit = BcmptInitor.getInstance().getRetrofit(baseUrl);
        final T t = retrofit.create(clz);
        map.put(clz.getName() + baseUrl, t);
        return t;
    }

    public static void clear() {
        map.clear();
    }

    public static <T> void remove(final Class<T> clz) {
        // Keys are the class name plus a base URL, so the proxies of clz are found by their type.
        map.values().removeIf(clz::isInstance);
    }

}
