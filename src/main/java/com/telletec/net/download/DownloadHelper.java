/*
 * Downloads one URL to a file on OkHttp's background threads and reports to a DownloadListener on
 * the main thread. The body streams into a .tmp sibling, and a rename then gives it the target
 * name, so the target file appears only once complete. Every failure, a cancel included, routes
 * through onFailure, which picks onCancel or onError.
 */
package com.telletec.net.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 单个文件下载：先写到临时文件，完成后改名为目标文件
 */
public class DownloadHelper {
    /**
     * One client is shared by all instances, so they share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final DownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest download's call is held, so cancel reaches that one.
     */
    private Call call;

    public DownloadHelper(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(String url, File file) {
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    post(() -> listener.onCancel());
                } else {
                    post(() -> listener.onError(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // For example, target a/b.apk streams into a/b.apk.tmp.
                File temp = new File(file.getPath() + ".tmp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        post(() -> listener.onError("HTTP " + response.code()));
                        return;
                    }
                    long total = body.contentLength();
                    post(() -> listener.onStart(total));
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long done = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // contentLength is -1 when unknown, so progress then stays 0;
                            // otherwise 1000 of 4000 bytes gives 25. Long arithmetic keeps done *
                            // 100 from overflowing, and only changed percentages are posted.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                post(() -> listener.onProgress(progress));
                            }
                        }
                    }
                    // A failed rename becomes an IOException so that it takes the same cleanup
                    // path.
                    if (!temp.renameTo(file)) {
                        throw new IOException("rename failed: " + file);
                    }
                    long length = done;
                    post(() -> listener.onFinish(length));
                } catch (IOException e) {
                    temp.delete();
                    // A cancel during the stream also ends here and is reported as onCancel.
                    onFailure(call, e);
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private void post(Runnable runnable) {
        // With no listener, nothing is posted.
        if (listener != null) {
            handler.post(runnable);
        }
    }
}
