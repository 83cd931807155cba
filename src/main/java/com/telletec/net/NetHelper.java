/*
 * Builds the app's OkHttpClient from NetOptions and wraps it in a Retrofit with the RxJava3 call
 * adapter and XesConverterFactory. The client gets certificate checks from SslCheckHelper, an
 * optional host whitelist, cache interceptors, caller interceptors placed around a
 * common-parameters interceptor, timeouts and a disk cache. The request methods subscribe on the
 * io scheduler and deliver on the Android main thread, sending errors to the shared
 * throwableConsumer when given a Consumer. The cache methods build a per-student or per-device
 * key, read JSON from DiskCacheManager, parse it with Gson and emit it. createClient must run
 * before them, because it sets the static context they use.
 */
package com.telletec.net;

import android.content.Context;
import android.text.TextUtils;

import com.telletec.commom.GsonUtil;
import com.telletec.commom.PreferenceUtil;
import com.telletec.commom.SystemUtil;
import com.telletec.net.cache.DiskCacheManager;
import com.telletec.net.converter.XesConverterFactory;
import com.telletec.net.https.SslCheckHelper;
import com.telletec.net.interceptor.LocalCacheInterceptor;
import com.telletec.net.interceptor.NetCacheInterceptor;
import com.telletec.net.interceptor.ParamsInterceptor;
import com.telletec.net.retrofit_url.RetrofitUrlManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.ResourceSubscriber;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public final class NetHelper {

    public static final String TAG = "-network-";

    /**
     * Created eagerly. The private constructor leaves this as the only instance.
     */
    private static NetHelper instance = new NetHelper();
    private static Context mContext;
    private static OkHttpClient okHttpClient;
    private boolean isDebug;
    /**
     * Error handler for the Consumer-based request methods. It prints the stack trace until
     * setThrowableConsumer replaces it.
     */
    private Consumer<Throwable> throwableConsumer = Throwable::printStackTrace;

    private SslCheckHelper sslCheckHelper;

    public static NetHelper getInstance() {
        return instance;
    }

    private NetHelper() {

    }

    public static Context getContext() {
        return mContext;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient createClient(Context context, NetOptions netOptions) {
        // Both this static context and okHttpClient are overwritten on every call, so the last
        // client built wins.
        mContext = context.getApplicationContext();
        isDebug = netOptions.isDebug();



        /**
         * 创建okhttp构造者
         */
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each call makes a new helper, and getSslCheckHelper returns the latest one.
        sslCheckHelper = new SslCheckHelper();
        if (netOptions.getPkCers() != null) {
            sslCheckHelper.addPks(netOptions.getPkCers());
        }

        if (netOptions.getHostCerWhite() != null) {
            sslCheckHelper.setHostCerWhite(netOptions.getHostCerWhite());
        }
        // The socket factory and trust manager come from the same helper, so the handshake and
        // OkHttp's certificate checks use one trust configuration.
        builder.sslSocketFactory(sslCheckHelper.getSslSocketFactory(), sslCheckHelper.getTrustManager());

        //使用默认校验，有白名单时只放行白名单内的host
        builder.hostnameVerifier((hostname, session) -> {
            List<String> hostWhite = netOptions.getHostWhite();
            // With no whitelist, any host the default verifier accepts is allowed.
            if (hostWhite == null || hostWhite.size() == 0) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
            if (hostWhite != null && hostWhite.size() > 0) {
                for (String white : hostWhite) {
                    // This is a substring test, so an entry "example.com" admits
                    // "api.example.com". The default verifier must still accept the certificate.
                    if (hostname.contains(white)) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }

                }
            }
            // A host that matches no whitelist entry is rejected even when its certificate is
            // valid.
            return false;
        });
        /**
         * 添加 Okhttp EventListener Factory
         */
        if (netOptions.getEventListenerFactory() != null) {
            builder.eventListenerFactory(netOptions.getEventListenerFactory());
        }

        /**
         * 设置缓存拦截器
         */
        //本地缓存
        builder.addInterceptor(new LocalCacheInterceptor());
        builder.addNetworkInterceptor(new NetCacheInterceptor());
        RetrofitUrlManager.getInstance().with(builder);
        /**
         * 添加拦截器，注意拦截器顺序
         */
        List<Interceptor> interceptors = netOptions.getInterceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        builder.addInterceptor(new ParamsInterceptor(netOptions.getCommonParams()));
        List<Interceptor> lastInterceptors = netOptions.getLastInterceptors();
        if (lastInterceptors != null && !lastInterceptors.isEmpty()) {
            for (Interceptor interceptor : lastInterceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        //设置超时
        builder.connectTimeout(netOptions.getConnectTimeout(), netOptions.getTimeUnit());
        builder.readTimeout(netOptions.getReadTimeout(), netOptions.getTimeUnit());
        builder.writeTimeout(netOptions.getWriteTimeout(), netOptions.getTimeUnit());
        //设置缓存目录
        File cacheDir = new File(NetHelper.getContext().getCacheDir(), netOptions.getCacheDir());
        Cache cache = new Cache(cacheDir, netOptions.getCacheSize());
        builder.cache(cache);
        builder.retryOnConnectionFailure(netOptions.isRetry());//错误重连

        // Kept in the static field for getOkHttpClient.
        okHttpClient = builder.build();
        return okHttpClient;
    }

    public Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        // Retrofit rejects a baseUrl whose path does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(XesConverterFactory.create())
                .build();
    }

    public Retrofit createRetrofit(Context context, String baseUrl, NetOptions netOptions) {
        // Also replaces the static client and context, because it goes through createClient.
        return createRetrofit(baseUrl, createClient(context, netOptions));
    }


    /**
     * 错误处理
     *
     * @param throwableConsumer
     */
    public void setThrowableConsumer(Consumer<Throwable> throwableConsumer) {
        this.throwableConsumer = throwableConsumer;
    }

    /**
     * The returned Disposable cancels the request. The result arrives on the main thread.
     */
    public Disposable request(Flowable flowable, Consumer consumer) {
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    public Disposable request(Flowable flowable, ResourceSubscriber resourceSubscriber) {
        // subscribeWith returns the subscriber itself, and ResourceSubscriber implements
        // Disposable, so the cast holds.
        return (Disposable) flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resourceSubscriber);
    }


    /**
     * 本地缓存优先
     * @param cacheKey
     * @param type
     * @param flowable
     * @param cacheConsumer
     * @param networkConsumer
     * @return
     */
    public Disposable requestLocalFirst(String cacheKey, Type type, Flowable flowable, Consumer cacheConsumer, Consumer networkConsumer) {
        try {
            // The key is made per user. For example, "home" with student id "1001" becomes
            // "home1001". Without a student id the device UUID is appended, so the cache is per
            // device.
            String studentIdStr = PreferenceUtil.getStr("student_id");
            String appendStr = TextUtils.isEmpty(studentIdStr) ? SystemUtil.getDeviceUUID(getContext()) : studentIdStr;
            cacheKey += appendStr;
            // An empty name means no cached entry exists, and the cache step is skipped.
            String cacheName = DiskCacheManager.getInstance().getCache(cacheKey);
            if (!TextUtils.isEmpty(cacheName)) {
                String json = DiskCacheManager.getInstance().getCacheContent(cacheName);
                Object localBean = GsonUtil.gson().fromJson(json, type);
                // No scheduler is applied, so the cached value reaches cacheConsumer synchronously
                // on the calling thread, before the network request is subscribed.
                Flowable.create(emitter -> {
                    emitter.onNext(localBean);
                    emitter.onComplete();
                }, BackpressureStrategy.BUFFER).subscribe(cacheConsumer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The network is always queried, so on a cache hit both consumers fire, cache first.
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkConsumer, throwableConsumer);
    }

    /**
     * 本地缓存优先
     */
    public Disposable requestLocalFirst(String cacheKey, Type type, Flowable flowable, ResourceSubscriber cacheSubscriber, ResourceSubscriber networkSubscriber) {
        // Same flow as the Consumer overload, except cacheSubscriber also receives onComplete
        // after the cached value.
        try {
            String studentIdStr = PreferenceUtil.getStr("student_id");
            String appendStr = TextUtils.isEmpty(studentIdStr) ? SystemUtil.getDeviceUUID(getContext()) : studentIdStr;
            cacheKey += appendStr;
            String cacheName = DiskCacheManager.getInstance().getCache(cacheKey);
            if (!TextUtils.isEmpty(cacheName)) {
                String json = DiskCacheManager.getInstance().getCacheContent(cacheName);
                Object localBean = GsonUtil.gson().fromJson(json, type);
                Flowable.create(emitter -> {
                    emitter.onNext(localBean);
                    emitter.onComplete();
                }, BackpressureStrategy.BUFFER).subscribe(cacheSubscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (Disposable) flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(networkSubscriber);
    }

    /**
     * 本地缓存
     * @param cacheKey
     * @param type
     */
    public Flowable requestLocal(String cacheKey, Type type) {
        // Returns null when no entry exists or when reading fails, so callers must check for null
        // before subscribing.
        try {
            String studentIdStr = PreferenceUtil.getStr("student_id");
            String appendStr = TextUtils.isEmpty(studentIdStr) ? SystemUtil.getDeviceUUID(getContext()) : studentIdStr;
            cacheKey += appendStr;
            String cacheName = DiskCacheManager.getInstance().getCache(cacheKey);
            if (!TextUtils.isEmpty(cacheName)) {
                String json = DiskCacheManager.getInstance().getCacheContent(cacheName);
                Object localBean = GsonUtil.gson().fromJson(json, type);
                return Flowable.create(emitter -> {
                    emitter.onNext(localBean);
                    emitter.onComplete();
                }, BackpressureStrategy.BUFFER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On a miss the subscriber is never subscribed and gets no onError or onComplete.
     */
    public void requestLocal(String cacheKey, Type type, ResourceSubscriber cacheSubscriber) {
        try {
            String studentIdStr = PreferenceUtil.getStr("student_id");
            String appendStr = TextUtils.isEmpty(studentIdStr) ? SystemUtil.getDeviceUUID(getContext()) : studentIdStr;
            cacheKey += appendStr;
            String cacheName = DiskCacheManager.getInstance().getCache(cacheKey);
            if (!TextUtils.isEmpty(cacheName)) {
                String json = DiskCacheManager.getInstance().getCacheContent(cacheName);
                Object localBean = GsonUtil.gson().fromJson(json, type);
                Flowable.create(emitter -> {
                    emitter.onNext(localBean);
                    emitter.onComplete();
                }, BackpressureStrategy.BUFFER).subscribe(cacheSubscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SslCheckHelper getSslCheckHelper() {
        return sslCheckHelper;
    }


    /**
     * Reflects NetOptions.isDebug from the most recent createClient call.
     */
    public boolean isDebug() {
        return isDebug;
    }
}
