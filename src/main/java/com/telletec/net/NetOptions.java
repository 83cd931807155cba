/*
 * Holds the mutable settings for the networking layer: interceptors in two lists, common request
 * parameters and headers, timeouts and their unit, cache size and directory, public-key bytes, two
 * host lists, an event listener factory, and debug and retry flags. Public methods change the
 * settings, and all of them except addPk return this so that calls can be chained. Package-private
 * getters give the same state to other classes in the package. The getters return the live lists
 * and maps rather than copies, so a change made through a returned collection or by a later add
 * call is seen wherever this instance is read.
 */
package com.telletec.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.Interceptor;

public final class NetOptions {

    /**
     * 拦截器
     */
    private List<Interceptor> interceptors = new ArrayList<>();

    /**
     * 拦截器
     */
    private List<Interceptor> lastInterceptors = new ArrayList<>();

    /**
     *  公共参数
     */
    private Map<String, String> commonParams = new HashMap<>();

    /**
     * 公共请求头
     */
    private Map<String, String> commonHeaders = new HashMap<>();

    /**
     * 连接超时时间
     */
    private int connectTimeout = 30;

    /**
     * 读取超时时间
     */
    private int readTimeout = 60;

    /**
     *  写入超时时间
     */
    private int writeTimeout = 60;

    /**
     * 超时时间: 单位-秒
     */
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     *  缓存大小 默认 10M
     */
    private int cacheSize = 10 * 1024 * 1024;

    /**
     *  缓存目录
     */
    private String cacheDir = "/telletec/network";

    /**
     * 是否允许调试
     */
    private boolean debuggable = false;

    /**
     * 公钥
     */
    private List<byte[]> pkCers;

    /**
     * 公钥校验白名单
     */
    private List<String> hostWhite = new ArrayList<>();

    /**
     * https请求白名单
     */
    private List<String> hostCerWhite = new ArrayList<>();

    /**
     *  retry失败重连
     */
    private boolean retryable = false;

    /**
     * Stays null until setEventListenerFactory is called, and getEventListenerFactory returns it
     * unchanged.
     */
    private EventListener.Factory eventListenerFactory;

    /**
     * Returns the backing list itself; it is kept apart from getLastInterceptors, and each list
     * holds its entries in the order they were added.
     */
    List<Interceptor> getInterceptors() {
        return interceptors;
    }

    List<Interceptor> getLastInterceptors() {
        return lastInterceptors;
    }

    Map<String, String> getCommonParams() {
        return commonParams;
    }

    Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    /**
     * This is a count in getTimeUnit's unit, so with the defaults the connect timeout is 30
     * seconds and the read and write timeouts are 60 seconds.
     */
    int getConnectTimeout() {
        return connectTimeout;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    int getWriteTimeout() {
        return writeTimeout;
    }

    TimeUnit getTimeUnit() {
        return timeUnit;
    }

    /**
     * The default is 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    int getCacheSize() {
        return cacheSize;
    }

    String getCacheDir() {
        return cacheDir;
    }

    /**
     * May be null, because the list is only created by setPkCers or by the first addPk call.
     */
    List<byte[]> getPkCers() {
        return pkCers;
    }

    List<String> getHostWhite() {
        return hostWhite;
    }

    List<String> getHostCerWhite() {
        return hostCerWhite;
    }

    /**
     * 添加拦截器
     *
     * @param interceptor
     * @return
     */
    public NetOptions addInterceptor(Interceptor interceptor) {
        // No duplicate check is made, so adding the same interceptor twice keeps both entries.
        interceptors.add(interceptor);
        return this;
    }

    /**
     * 添加拦截器
     *
     * @param interceptor
     * @return
     */
    public NetOptions addLastInterceptor(Interceptor interceptor) {
        lastInterceptors.add(interceptor);
        return this;
    }

    /**
     * 添加公共请求参数
     *
     * @param params
     * @return
     */
    public NetOptions addCommonParams(Map<String, String> params) {
        // A null or empty map is ignored, and putAll overwrites existing keys, so an existing
        // "a"->"1" followed by {"a":"2"} leaves "a"->"2".
        if (params != null && !params.isEmpty())
            commonParams.putAll(params);
        return this;
    }

    /**
     * 添加公共请求参数
     *
     * @param key
     * @param value
     * @return
     */
    public NetOptions addCommonParams(String key, String value) {
        // Replaces any earlier value under the same key; unlike the map overload, this method has
        // no null guard.
        commonParams.put(key, value);
        return this;
    }

    /**
     * clear common params
     *
     * @return
     */
    public NetOptions clearCommonParams() {
        commonParams.clear();
        return this;
    }

    /**
     * remove common params
     *
     * @param key
     * @return
     */
    public NetOptions removeCommonParams(String key) {
        // Removing a key that is not present changes nothing.
        commonParams.remove(key);
        return this;
    }

    /**
     * 添加公共请求头
     *
     * @param headers
     * @return
     */
    public NetOptions addCommonHeaders(Map<String, String> headers) {
        // Follows the same rules as addCommonParams(Map): null or empty input is ignored and
        // existing keys are overwritten.
        if (headers != null && !headers.isEmpty())
            commonHeaders.putAll(headers);
        return this;
    }

    /**
     * 添加公共请求头
     *
     * @param key
     * @param value
     * @return
     */
    public NetOptions addCommonHeaders(String key, String value) {
        commonHeaders.put(key, value);
        return this;
    }

    /**
     * clear common headers
     *
     * @return
     */
    public NetOptions clearCommonHeaders() {
        commonHeaders.clear();
        return this;
    }

    /**
     * remove common headers
     *
     * @param key
     * @return
     */
    public NetOptions removeCommonHeaders(String key) {
        commonHeaders.remove(key);
        return this;
    }

    /**
     * No range check is made, and the value is read in whatever unit setTimeUnit last set.
     */
    public NetOptions setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public NetOptions setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public NetOptions setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    /**
     * Changes the unit of all three timeouts at once, so after setTimeUnit(TimeUnit.MILLISECONDS)
     * the default connect timeout becomes 30 ms.
     */
    public NetOptions setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        return this;
    }

    public NetOptions setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }

    public NetOptions setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    /**
     * Stores the given list itself, so later addPk calls append to the caller's list; passing null
     * drops the list until addPk creates a new one.
     */
    public NetOptions setPkCers(List<byte[]> cers) {
        pkCers = cers;
        return this;
    }

    /**
     * Returns void, so unlike the other mutators it cannot be chained.
     */
    public void addPk(byte[] cer) {
        if (cer == null)
            return;

        if (pkCers == null)
            pkCers = new ArrayList<>();

        // Entries are compared with Arrays.equals because List.contains would compare array
        // references, so two separate arrays with the same bytes count as one key.
        boolean add = true;
        for (byte[] bys : pkCers) {
            if (Arrays.equals(bys, cer)) {
                add = false;
                break;
            }
        }

        if (add)
            pkCers.add(cer);
    }

    /**
     * Appends to the existing list and never clears it, so repeated calls accumulate hosts; equal
     * strings are skipped, and a null or empty array changes nothing.
     */
    public NetOptions setHostWhite(String[] hostWhiteName) {
        if (hostWhiteName != null && hostWhiteName.length > 0)
            for (String s : hostWhiteName) {
                if (!hostWhite.contains(s))
                    hostWhite.add(s);
            }
        return this;
    }

    /**
     * Uses the same append-without-clearing and skip-duplicates rules as setHostWhite, but applies
     * them to the second host list.
     */
    public NetOptions setHostCerWhite(String[] hostWhiteName) {
        if (hostWhiteName != null && hostWhiteName.length > 0)
            for (String s : hostWhiteName) {
                if (!hostCerWhite.contains(s))
                    hostCerWhite.add(s);
            }
        return this;
    }

    public NetOptions setEventListenerFactory(EventListener.Factory factory) {
        eventListenerFactory = factory;
        return this;
    }

    EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public boolean isDebug() {
        return debuggable;
    }


    public NetOptions setDebug(boolean flag) {
        debuggable = flag;
        return this;
    }

    public boolean isRetry() {
        return retryable;
    }

    public NetOptions setRetry(boolean flag) {
        retryable = flag;
        return this;
    }
}
