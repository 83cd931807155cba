/*
 * Saves SharedPreferences edits without making the caller wait. From Android 8.0 up it calls
 * apply; below that it posts commit to a background HandlerThread that starts on first use, and
 * whose handler is created once under sLock and then reused.
 */
package com.telletec.commom;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class SpCompatibleUtil {

    private static Handler spWorkHandler;
    // 创建一个对象作为锁
    private static final Object sLock = new Object();

    /**
     * 线程处理handler
     * @return Handler
     */
    private static Handler getSpWorkHandler() {
        synchronized (sLock) {
            if (spWorkHandler == null) {
                // 需要启动一个HandlerThread,这样就保证了apply任务可以在一个空闲线程执行
                //线程的优先级为THREAD_PRIORITY_FOREGROUND
                HandlerThread spWorkThread = new HandlerThread("preferences-work-thread",
                        Process.THREAD_PRIORITY_FOREGROUND);
                spWorkThread.start();
                spWorkHandler = new Handler(spWorkThread.getLooper());
            }
            return spWorkHandler;
        }
    }

    /**
     * 兼容到apply
     *
     * @param editor
     */
    public static void compatibleToApply(final SharedPreferences.Editor editor) {
        // A null editor is ignored.
        if (null != editor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//api 级别已经大于等于android 8.0
                editor.apply();
            } else {
                // The one looper thread runs posted commits one at a time, in the order they were
                // posted, and is never quit.
                getSpWorkHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        editor.commit();
                    }
                });
            }
        }
    }
}
