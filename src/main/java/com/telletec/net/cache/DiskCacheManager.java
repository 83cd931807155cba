/*
 * Caches response text on disk in a DiskLruCache held by a lazily created singleton. Each value
 * written by savePostResponse is the current millisecond time, then "#", then the body text, and
 * getCacheTime and getCacheContent split that form back apart. savePostResponse and removeCache
 * build keys from a request URL without its query, followed by the stored student id or, when that
 * is empty, the device UUID. putCache, getCache and removeCache pass keys through
 * MD5Utils.encodeMD5 before using the cache. If the cache could not be opened, putCache does
 * nothing and getCache returns null.
 */
package com.telletec.net.cache;

import android.content.Context;
import android.text.TextUtils;

import com.telletec.commom.AppUtils;
import com.telletec.commom.Logger;
import com.telletec.commom.PreferenceUtil;
import com.telletec.commom.SystemUtil;
import com.telletec.commom.ecryption.MD5Utils;
import com.telletec.net.NetHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class DiskCacheManager {
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes; this is both the cache's size limit and the free space
     * the constructor needs before it opens the cache.
     */
    private static final long DISK_CACHE_SIZE = 1024 * 1024 * 10;
    private static final String CACHE_DIR = "telletec/cache/disk";
    /**
     * Each entry has one value, because the cache is opened with a value count of 1, so 0 is the
     * only index used.
     */
    private static final int DISK_CACHE_INDEX = 0;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static DiskCacheManager mCacheManager;
    private DiskLruCache mDiskLruCache;

    public static final String TAG = "DiskCacheManager";

    /**
     * The first null check avoids locking once the instance exists, and the second stops two
     * threads that both saw null from each building one.
     */
    public static DiskCacheManager getInstance() {
        if (mCacheManager == null) {
            synchronized (DiskCacheManager.class) {
                if (mCacheManager == null) {
                    mCacheManager = new DiskCacheManager();
                }
            }
        }
        return mCacheManager;
    }

    /**
     * 构造函数
     */
    private DiskCacheManager() {
        // Resolves to <app cache dir>/telletec/cache/disk.
        File diskCacheDir = getDiskCacheDir(NetHelper.getContext(), CACHE_DIR);
        if (!diskCacheDir.exists()) {
            // The result of mkdirs is only logged, so a failure here does not stop construction.
            Logger.d("!diskCacheDir.exists() --- diskCacheDir.mkdirs()=" + diskCacheDir.mkdirs());
        }
        // If usable space is 10 MiB or less, or if open throws, mDiskLruCache stays null for the
        // life of the singleton.
        if (diskCacheDir.getUsableSpace() > DISK_CACHE_SIZE) {
            try {
                // The arguments are the directory, the app version code, one value per entry, and
                // the size limit.
                mDiskLruCache = DiskLruCache.open(
                        diskCacheDir, // 缓存数据的目录
                        AppUtils.getAppVersionCode(NetHelper.getContext()),
                        1,
                        DISK_CACHE_SIZE); // 缓存空间最大值
                Logger.d("mDiskLruCache created");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 存字符串缓存到本地
     *
     * @param key
     * @param cache
     */
    public void putCache(String key, String cache) {
        if (mDiskLruCache == null) {
            return;
        }

        OutputStream outputStream = null;
        try {
            // 缓存路径编码的file的name返回edit editor.newOutputStream得到输出流
            DiskLruCache.Editor editor =
                    mDiskLruCache.edit(MD5Utils.encodeMD5(key));
            // null while another write of the same key is open
            if (editor == null) {
                return;
            }
            // 0表示文件下标，diskCache存储文件的格式table-> File*2n
            outputStream = editor.newOutputStream(DISK_CACHE_INDEX);
            // getBytes uses the platform default charset, which is the same one new String uses in
            // getCache, so text read back matches text written.
            outputStream.write(cache.getBytes());
            outputStream.flush();

            // 在写入成功时候这里需要强制commit
            editor.commit();
            mDiskLruCache.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 存字符串缓存到本地
     *
     * @param key
     * @param cache
     */
    public void setCache(final String key, final String cache) {
        // Each call starts a new thread and returns before the write, so a getCache call made
        // right afterwards can still see the old value; two overlapping writes to one key can make
        // edit return null and drop one of them.
        new Thread() {
            @Override
            public void run() {
                putCache(key, cache);
            }
        }.start();
    }

    /**
     * 从本地获取字符串缓存
     *
     * @param key
     */
    public String getCache(String key) {
        if (mDiskLruCache == null) {
            return null;
        }

        FileInputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            // 获取本地缓存 得到快照对象，再根据快照对象拿到缓存流
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(MD5Utils.encodeMD5(key));

            // A null snapshot means there is no entry for this key, and it is treated as a miss.
            if (snapShot == null) {
                return null;
            }

            inputStream = (FileInputStream) snapShot.getInputStream(DISK_CACHE_INDEX);
            baos = new ByteArrayOutputStream();
            // 本地转化
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the stored value in 1024-byte chunks until read returns -1.
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] data = baos.toByteArray();
            String cacheString = new String(data);
            return cacheString;

        } catch (IOException e) {
            e.printStackTrace();
            // An IOException also returns null, so callers cannot tell it apart from a miss.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 存取样式为：保存时间+#+字符串缓存
     *
     * @param cacheString
     * @return
     */
    public String getCacheContent(String cacheString) {
        // Only the first "#" splits the value, so "42#abc#d" gives "abc#d"; with no "#", indexOf
        // returns -1, so the start is 0 and the whole string is returned.
        return cacheString.substring(cacheString.indexOf("#") + 1);
    }


    /**
     * 存的时候得时候
     *
     * @param cacheString
     * @return
     */
    public long getCacheTime(String cacheString) {
        // "42#abc" gives 42; with no "#", substring(0, -1) throws StringIndexOutOfBoundsException,
        // and a prefix that is not a number throws NumberFormatException.
        return Long.parseLong(cacheString.substring(0, cacheString.indexOf("#")));
    }

    /**
     * 根据路径 获取磁盘缓存目录
     *
     * @param context
     * @param uniqueName
     * @return
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        // Builds the path under the app's internal cache directory; the directory may not exist
        // yet.
        String cachePath = context.getCacheDir().getPath();
        File finalCacheFile = new File(cachePath + File.separator + uniqueName);
        return finalCacheFile;
    }


    /**
     * 制造缓存Key
     *
     * @param request
     * @return
     */
    public String createCacheKey(Request request) {
        String url = request.url().toString();
        if (url.contains("?")) {
            String[] urlArray = url.split("[?]");
            return urlArray[0];
        }
        return url;
    }

    /**
     * 制造缓存Value
     *
     * @param response
     * @return
     */
    public String createCacheValue(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // 获取到ResponseBody
        MediaType mediaType = responseBody.contentType();
        // 获取到内容的source，请求全部内容
        BufferedSource source = responseBody.source();
        // request(Long.MAX_VALUE) loads the whole body into the source's buffer, and reading from
        // a clone of that buffer leaves the body still unread for the caller.
        source.request(Long.MAX_VALUE);
        // 返回内容的缓冲区
        Buffer buffer = source.buffer();
        // 得到以UTF-8编码的内容
        Charset UTF8 = Charset.forName("UTF-8");
        if (mediaType != null) {
            // Uses the charset named in Content-Type; if there is none, charset returns the UTF-8
            // default it is given.
            UTF8 = mediaType.charset(Charset.forName("UTF-8"));
        }
        // 获取得到真正的内容
        String requestString = buffer.clone().readString(UTF8);
        // 在缓存的时候在头部插入当前的时间戳
        String cacheValue = System.currentTimeMillis() + "#" + requestString;
        return cacheValue;
    }

    /**
     * 保存POST请求的返回数据
     *
     * @param request
     * @param response
     * @throws IOException
     */
    public void savePostResponse(Request request, Response response) throws IOException {
        String cacheKey = createCacheKey(request);

        String studentId = PreferenceUtil.getStr("student_id");
        cacheKey = cacheKey + (TextUtils.isEmpty(studentId) ? SystemUtil.getDeviceUUID(NetHelper.getContext()) : studentId);

        String cacheValue = createCacheValue(response);
        // Writes synchronously on the calling thread, unlike setCache.
        DiskCacheManager.getInstance().putCache(cacheKey, cacheValue);
    }

    /**
     * 清除缓存
     * @param cacheKey
     */
    public void removeCache(String cacheKey){
        String studentId = PreferenceUtil.getStr("student_id");
        // Builds the key the same way as savePostResponse, so passing createCacheKey(request)
        // reaches the same entry.
        cacheKey = cacheKey + (TextUtils.isEmpty(studentId) ? SystemUtil.getDeviceUUID(NetHelper.getContext()) : studentId);
        try {

            // A null cache or a missing entry throws NullPointerException, which the catch below
            // only prints, so in that case nothing is removed.
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(MD5Utils.encodeMD5(cacheKey));
            String fileName = snapShot.getFile(DISK_CACHE_INDEX);
            if (!TextUtils.isEmpty(fileName)){
                File file = new File(fileName);
                if (file.exists()){
                    // Deletes the value file directly instead of going through the cache, and the
                    // result of delete is ignored.
                    file.delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
