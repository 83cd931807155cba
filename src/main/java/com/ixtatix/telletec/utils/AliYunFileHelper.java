/*
 * Uploads a local file to OSS in two steps: it fetches temporary STS credentials from the server,
 * then builds an OSS client with them and puts the file under a generated key. One shared instance
 * holds the file path and listener set by initData, so callers must call initData first and then
 * getAliYunToken. getAliYunToken copies both values before its request, so a later initData does
 * not redirect an upload that has already started. Upload progress and results are posted to the
 * main thread.
 */
package com.ixtatix.telletec.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixtatix.telletec.app.GZBApp;
import com.ixtatix.telletec.base.BcmptInitor;
import com.ixtatix.telletec.bean.AliYunTokenBean;
import com.ixtatix.telletec.interfaces.NetCallback;
import com.ixtatix.telletec.request.NetRequest;
import com.telletec.commom.bean.FileUploadSuccessModule;
import com.telletec.commom.constant.CommonConstant;
import com.telletec.net.bean.ClHttpException;

import java.io.File;

/**
 * 上传文件到阿里云 OSS：先向服务器取 STS 临时凭证（upload/getToken），再用凭证上传，结果在主线程回调
 */
public class AliYunFileHelper {
    private static final String ENDPOINT = "https://oss-cn-beijing.aliyuncs.com";
    private static final String BUCKET = "telletec";
    private static final AliYunFileHelper INSTANCE = new AliYunFileHelper();

    /**
     * Bound to the main looper. OSS callbacks arrive on SDK threads and are posted here before
     * they reach the listener.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by initData and read only when getAliYunToken starts. Every caller of the singleton
     * shares it.
     */
    private String filePath;
    private AliYunUploadListener listener;

    public interface AliYunUploadListener {
        void success(FileUploadSuccessModule fileUploadBean);

        void progress(long progress, long total);

        /**
         * The second argument receives the local file path of the failed upload.
         */
        void failure(String key, String url);
    }

    public static AliYunFileHelper getInstance() {
        return INSTANCE;
    }

    public AliYunFileHelper initData(String filePath, AliYunUploadListener listener) {
        this.filePath = filePath;
        this.listener = listener;
        return this;
    }

    /**
     * 取凭证，成功后上传 initData 给出的文件
     */
    public void getAliYunToken() {
        // Takes a snapshot of the shared fields now, because the token reply arrives later and
        // another initData could change them meanwhile.
        final String path = filePath;
        final AliYunUploadListener uploadListener = listener;
        NetRequest.INSTANCE.getAliYunToken(new NetCallback<AliYunTokenBean>() {
            @Override
            public void onSuccess(AliYunTokenBean token) {
                upload(token, path, uploadListener);
            }

            @Override
            public void onError(ClHttpException cl, String msg) {
                if (uploadListener != null) {
                    // No object key exists yet, so failure gets an empty key along with the local
                    // path.
                    uploadListener.failure("", path);
                }
            }
        });
    }

    private void upload(AliYunTokenBean token, String path, AliYunUploadListener uploadListener) {
        // 本机测试时上传到 BcmptInitor 指向的服务器（按路径区分 bucket）
        String server = BcmptInitor.serverUrl(null);
        // With a server set, the endpoint keeps its scheme, host and port but drops any path.
        // Without one, the fixed OSS endpoint is used.
        String endpoint = server == null ? ENDPOINT : Uri.parse(server).buildUpon().path("").build().toString();
        ClientConfiguration conf = new ClientConfiguration();
        // Path-style access is used only for that server. The OSS endpoint uses the default form,
        // where the bucket is part of the host name.
        conf.setPathStyleAccessEnable(server != null);
        OSS oss = new OSSClient(GZBApp.context, endpoint,
                new OSSStsTokenCredentialProvider(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken()), conf);
        String key = "avatar/" + CommonConstant.userId + "_" + System.currentTimeMillis() + "_" + new File(path).getName();
        PutObjectRequest request = new PutObjectRequest(BUCKET, key, path);
        // Reports the bytes sent so far and the total bytes, posted to the main thread when a
        // listener exists.
        request.setProgressCallback((req, currentSize, totalSize) -> {
            if (uploadListener != null) {
                handler.post(() -> uploadListener.progress(currentSize, totalSize));
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                // Builds the object's unsigned public URL from the client's endpoint, the bucket
                // and the key.
                String url = oss.presignPublicObjectURL(BUCKET, key);
                if (uploadListener != null) {
                    handler.post(() -> uploadListener.success(new FileUploadSuccessModule(url)));
                }
            }

            @Override
            public void onFailure(PutObjectRequest req, ClientException clientException, ServiceException serviceException) {
                if (uploadListener != null) {
                    // Client and service errors are not passed on; the listener gets only the key
                    // and the local path.
                    handler.post(() -> uploadListener.failure(key, path));
                }
            }
        });
    }
}
