/*
 * Starts file downloads through the FileDownloader library into the ClConfig.en_pic_book folder
 * and relays their events to a ResultCallBack, naming each download by its string tag. The single,
 * eagerly created instance holds one callback field. Each download call replaces that field, and
 * the one shared listener reports every task's events to whichever callback is current. Static
 * helpers pause a task only while its status is active, and derive the saved file name from the
 * URL.
 */
package com.ixtatix.telletec.manager;

import com.telletec.commom.Logger;
import com.telletec.commom.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.ixtatix.telletec.app.GZBApp;
import com.ixtatix.telletec.constant.ClConfig;
import com.ixtatix.telletec.utils.CommonUtils;

import java.io.File;

public class DownloadManager {

    private static final DownloadManager ourInstance = new DownloadManager();

    public static DownloadManager getInstance() {
        return ourInstance;
    }

    private ResultCallBack mResultCallBack;

    private DownloadManager() {
    }

    /**
     * The callback is stored before any check, so it replaces the previous one even when nothing
     * starts. With no network, or a null or empty url, onFailure(tag) is called if a callback was
     * given. A null or empty tag returns without calling back at all.
     */
    public void download(String url, int img_Id, String tag, ResultCallBack callBack) {
        this.mResultCallBack = callBack;

        if (!CommonUtils.isNetWorkAvailable(GZBApp.context)) {
            if (callBack != null) {
                callBack.onFailure(tag);
            }
            return;
        }
        if (StringUtils.isNullOrEmpty(url)) {
            if (callBack != null) {
                callBack.onFailure(tag);
            }
            return;
        }

        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        }

        downloadStart(url, tag);
    }

    /**
     * Saves to en_pic_book plus the last URL path segment, so two URLs ending in the same name
     * write the same file. Up to 100 progress callbacks are requested per task. The tag rides on
     * the task and is read back in each listener event.
     */
    private void downloadStart(String url, String tag) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(ClConfig.en_pic_book + File.separator + getDownloadFileName(url))
                .setCallbackProgressTimes(100)
                .setListener(taskDownloadListener);

        task.setTag(tag);

        task.start();
    }

    /**
     * One listener is shared by every task. It reads mResultCallBack when each event fires, not
     * the callback that was current when the task started.
     */
    private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);

            if (mResultCallBack != null) {
                mResultCallBack.onDownloadStart((String) task.getTag());
            }
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);

            if (mResultCallBack != null) {
                // Multiplying before dividing keeps the integer percent, e.g. 512 * 100 / 2048 =
                // 25; in long, so files past 21 MB do not overflow.
                mResultCallBack.onProgress((int) ((long) soFarBytes * 100 / totalBytes), (String) task.getTag());
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);

            if (mResultCallBack != null) {
                mResultCallBack.onFailure((String) task.getTag());
            }
        }

        // A pause is reported to the callback as onCancel.
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);

            if (mResultCallBack != null) {
                mResultCallBack.onCancel((String) task.getTag());
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);

            if (mResultCallBack != null) {
                mResultCallBack.onSuccess((String) task.getTag());
            }
            Logger.e("complete:"+task.getTag().toString());
        }
    };

    /**
     * True for pending, started, connected, progress and retry; any other status counts as
     * inactive.
     */
    public static boolean isActiveStatus(byte status) {
        return status == FileDownloadStatus.pending || status == FileDownloadStatus.connected ||
                status == FileDownloadStatus.progress || status == FileDownloadStatus.retry
                || status == FileDownloadStatus.started;
    }

    /**
     * Looks up the status by id and url and pauses only an active task. Nothing is returned.
     */
    public static void pauseDownload(int downloadId, String url) {
        if (isActiveStatus(FileDownloader.getImpl().getStatus(downloadId, url))) {
            FileDownloader.getImpl().pause(downloadId);
        }
    }

    /**
     * Uses a status the caller already has and returns whether a pause was requested.
     */
    public static boolean pauseDownload(int downloadId, byte status) {
        if (isActiveStatus(status)) {
            FileDownloader.getImpl().pause(downloadId);
            return true;
        }
        return false;
    }

    /**
     * Returns the text after the last slash; for example, files/books/cover.png gives cover.png.
     * With no slash, lastIndexOf is -1, so the whole string is returned.
     */
    public static String getDownloadFileName(String url) {
        int i = url.lastIndexOf("/");
        String name = url.substring(i + 1);
        return name;
    }

    private int downloadId = -1;

    public void setDownloadId(int id) {
        this.downloadId = id;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setResultCallBack(ResultCallBack resultCallBack) {
        mResultCallBack = resultCallBack;
    }

    public interface ResultCallBack {
        void onDownloadStart(String tag);

        void onProgress(int progress, String tag);

        void onSuccess(String tag);

        void onFailure(String tag);

        void onCancel(String tag);
    }

}
