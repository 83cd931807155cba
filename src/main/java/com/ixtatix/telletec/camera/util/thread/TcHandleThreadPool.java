/*
 * Runs Runnables on one ThreadPoolExecutor built in the constructor, with threads from a
 * PriorityThreadFactory named by THREAD_NAME; callers either submit through execute or take the
 * Executor and use it directly.
 */
package com.ixtatix.telletec.camera.util.thread;

import com.ixtatix.telletec.camera.camera.manager.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TcHandleThreadPool {

    private static final int POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 6;
    private static final int KEEP_ALIVE_TIME = 4;
    private static final String THREAD_NAME = "qz-monkey-thread-pool";
    private final Executor mExecutor;

    public TcHandleThreadPool() {
        PriorityThreadFactory factory = new PriorityThreadFactory(THREAD_NAME, 10);
        LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();
        // The deque has no capacity limit, so once four core threads are busy, new tasks wait in
        // it instead of starting threads up to MAX_POOL_SIZE.
        mExecutor = new ThreadPoolExecutor(POOL_SIZE,MAX_POOL_SIZE,KEEP_ALIVE_TIME, TimeUnit.SECONDS,workQueue,factory);

    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public Executor getExecutor() {
        return mExecutor;
    }

}
