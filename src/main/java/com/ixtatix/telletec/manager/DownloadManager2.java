/*
 * A single shared instance that downloads the selected videos of a chapter list all at once
 * through the FileDownloader library and reports each task's events to one ResultCallBack, keyed
 * by the task's tag string. start_multi sets the callback, the listener, the queue set and the
 * task list, which all start out null. removeTask, stop_multi and pauseDownload read those fields
 * afterwards. The other static and instance helpers compute download ids, read library status,
 * pause or restart single downloads, and delete saved files.
 */
package com.ixtatix.telletec.manager;

import com.telletec.commom.Logger;
import com.telletec.commom.bean.Chapter;
import com.telletec.commom.bean.Video;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.ixtatix.telletec.app.GZBApp;
import com.ixtatix.telletec.constant.ClConfig;
import com.ixtatix.telletec.utils.CommonUtils;
import com.ixtatix.telletec.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager2 {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final DownloadManager2 ourInstance = new DownloadManager2();

    /**
     * One callback serves every task. The listener reads this field at event time, so after a
     * later start_multi, events from earlier tasks also go to the newest callback.
     */
    private ResultCallBack mResultCallBack;

    /**
     * Base folder for start_multi; each task writes under mSaveFolder + "/" + taskKey.
     */
    public String mSaveFolder = ClConfig.en_pic_book;
    /**
     * The listener from the latest start_multi. stop_multi pauses by it and pauseDownload attaches
     * it to the tasks it creates.
     */
    private FileDownloadListener downloadListener;

    public FileDownloadQueueSet queueSet;
    /**
     * Tasks of the current batch: start_multi replaces the list, pauseDownload appends to it and
     * removeTask removes from it.
     */
    public List<BaseDownloadTask> tasks;

    /**
     * 获取DownloadManager实例
     */
    public static DownloadManager2 getInstance() {
        return ourInstance;
    }

    /**
     * Both fields stay null until start_multi assigns them.
     */
    private DownloadManager2() {
        queueSet=null ;
        tasks=null ;
    }

    //设置下载监听;
    public FileDownloadListener createLis() {
        // started, progress, error, paused and completed forward the task's tag, cast to String,
        // to mResultCallBack when both are non-null. A pause is reported as onCancel, and pending
        // and connected only call the base class.
        return new FileDownloadSampleListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected void started(BaseDownloadTask task) {
                super.started(task);
                if (task.getTag() != null && mResultCallBack != null) {
                    mResultCallBack.onDownloadStart((String) task.getTag()) ;
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The multiplication is done in long because soFarBytes * 100 can pass the int
                // range. For example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000 /
                // 60,000,000 = 50 percent.
                long scale = (long) soFarBytes * 100 / totalBytes;
                super.progress(task, soFarBytes, totalBytes);
                if (task.getTag() != null && mResultCallBack != null) {
                    mResultCallBack.onProgress((int)scale, (String) task.getTag());
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (task.getTag() != null && mResultCallBack != null) {
                    mResultCallBack.onFailure((String) task.getTag());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                if (task.getTag() != null && mResultCallBack != null) {
                    mResultCallBack.onCancel((String) task.getTag());
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                // The tag is logged only when it is present, and the callback is optional.
                if (task.getTag() != null) {
                    if (mResultCallBack != null) {
                        mResultCallBack.onSuccess((String) task.getTag());
                    }
                    Logger.e("complete:" + task.getTag().toString());
                }
            }
        };

    }

    //开始下载
    public void start_multi(String mDownloadKey, ArrayList<Chapter> mChapterList, ResultCallBack download) {

        // Each call discards the previous callback, listener, queue set and task list and builds
        // new ones for this batch.
        mResultCallBack=download;

        downloadListener= createLis();
        queueSet = new FileDownloadQueueSet(downloadListener);

        tasks=new ArrayList<>();


        for (int x = 0 ; x< mChapterList.size() ; x++) {

            List<Video> videoList  = mChapterList.get(x).getVideoList();

            for (int y = 0 ; y< videoList.size() ; y++) {

                // A video is queued if it is already downloading or has been selected; all other
                // videos are skipped.
                if (videoList.get(y).getDownloading() || videoList.get(y).getDownloadSelected()) {

                    // For example, key "c1" and video id 42 give "c1-42", which is used both as
                    // the tag reported to the callback and as the folder name.
                    String taskKey = mDownloadKey+"-"+videoList.get(y).getVideoId();

                    BaseDownloadTask bt = FileDownloader.getImpl().create(videoList.get(y).getVideoUrl())
                            .setPath(mSaveFolder + "/" +taskKey , true);
                    bt.setTag(taskKey);

                    tasks.add(bt);

                    // The library's id is written back to the Video so its status can be looked up
                    // or paused by id later.
                    videoList.get(y).setDownloadId(bt.getId());

                }
            }
        }

        // Progress is reported at most 100 times per task and at least 100 ms apart.
        queueSet.setCallbackProgressTimes(100);
        queueSet.setCallbackProgressMinInterval(100);
        // Applies to every task in the queue set.
        queueSet.setAutoRetryTimes(3);// 所有任务在下载失败的时候都自动重试3次

        FileDownloader.enableAvoidDropFrame();

        Logger.e("tasks.size()=" + tasks.size());

        // downloadTogether runs the tasks in parallel rather than one after another. The queue
        // only begins when start() is called.
        queueSet.downloadTogether(tasks);

        queueSet.start();
    }

    /**
     * Pauses and drops from tasks each task whose tag equals one of the given keys. Any exception,
     * including one thrown when tasks is still null, ends the method silently.
     */
    public void removeTask(ArrayList<String> deleteList) {
        try {
            // The loop walks a copy, so removing from tasks does not break the iteration with a
            // ConcurrentModificationException.
            List<BaseDownloadTask> tempAry = CommonUtils.deepCopy(tasks) ;
            if (tempAry.size()>0) {
                for (int a = 0 ; a< deleteList.size() ; a++) {
                    for(BaseDownloadTask btTask : tempAry) {
                        if (btTask.getTag().toString().equals(deleteList.get(a))) {
                            btTask.pause() ;
                            tasks.remove(btTask) ;
                        }
                    }
                }
            }
        }catch ( Exception e) {
        }
    }

    /**
     * Pauses every task bound to the listener from the latest start_multi.
     */
    public void stop_multi() {
        FileDownloader.getImpl().pause(downloadListener);
    }

    /**
     * Clears the library's stored task data and deletes each entry directly under the library's
     * default save root, not mSaveFolder. An entry is counted even if its delete fails, and the
     * count is shown in a toast.
     */
    public void deleteAllFile() {
        FileDownloader.getImpl().clearAllTaskData();
        int total = 0;
        File path = new File(FileDownloadUtils.getDefaultSaveRootPath());
        if (path.exists() && path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    total++;
                    file.delete();
                }
            }
        }
        ToastUtil.showToastShort(GZBApp.context, String.format("Complete delete %d files", total));
    }

    /**
     * Each key passed to these methods is the tag of a task, for example "c1-42".
     */
    public interface ResultCallBack {

        void onDownloadStart(String downKey) ;

        void onSuccess(String downKey) ;

        void onFailure(String failKey) ;

        void onCancel(String cancelKey) ;

        void onProgress(int percent, String currentKey);
    }

    public static String getDownloadFileName(String audioUrl, String s) {
        // Takes the last path segment and appends the suffix. For example, "a/b.mp3" with ".tmp"
        // gives "b.mp3.tmp"; a URL with no slash is used whole.
        return audioUrl.substring(audioUrl.lastIndexOf("/") + 1) + s;
    }

    public int getDownloadId(String audioUrl, String path) {
        // The library derives the id from the URL and path, so the same pair always gives the same
        // id.
        int downloadId = FileDownloadUtils.generateId(audioUrl, path);
        return downloadId;
    }

    public void pauseDownload(int downloadId, String downloadKey, String latestFilePath, String audioUrl) {
        // Acts as a toggle. If the download is not active, it builds a fresh task for the URL with
        // the current listener, tags it, appends it to tasks and starts it; otherwise it pauses
        // the download by id.
        if (!isActiveStatus(FileDownloader.getImpl().getStatus(downloadId, latestFilePath))) {
            BaseDownloadTask task = FileDownloader.getImpl().create(audioUrl)
                    .setPath(latestFilePath, true)
                    .setCallbackProgressTimes(100)
                    .setListener(downloadListener); // set a listener to listen to the downloading status callback.
            Logger.e("generateId="+downloadKey);
            task.setTag(downloadKey); // attach a tag for the convenience of identification.

            tasks.add(task);
            task.start();
        } else {
            FileDownloader.getImpl().pause(downloadId);
        }
    }

    public void pauseDownload2(int downloadId, String latestFilePath) {
        // Only pauses; an inactive download is left alone.
        if (isActiveStatus(FileDownloader.getImpl().getStatus(downloadId, latestFilePath))) {
            FileDownloader.getImpl().pause(downloadId);
        }
    }

    public static boolean isActiveStatus(int downloadId, String latestFilePath) {
        byte status = FileDownloader.getImpl().getStatus(downloadId, latestFilePath);
        // Pending, started, connected, progress and retry count as active. Completed, paused,
        // error and every other status return false.
        if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started
                || status == FileDownloadStatus.connected || status == FileDownloadStatus.progress
                || status == FileDownloadStatus.retry) {
            return true;
        }
        return false;
    }

    /**
     * The same check as above, applied to a status value that has already been read.
     */
    public static boolean isActiveStatus(byte status) {
        if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started
                || status == FileDownloadStatus.connected || status == FileDownloadStatus.progress
                || status == FileDownloadStatus.retry) {
            return true;
        }
        return false;
    }
}
