/*
 * Download callbacks: total length at start, then percentages, then finish, error or cancel.
 */
package com.telletec.net.download;

/**
 * 文件下载回调，均在主线程回调
 */
public interface DownloadListener {
    void onStart(long totalLength);

    void onProgress(int progress);

    void onFinish(long totalLength);

    void onError(String message);

    void onCancel();
}
