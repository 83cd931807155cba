/*
 * Process-wide holder of one single-thread executor. Tasks passed to execute run one at a time, in
 * the order they were submitted, on a background thread.
 */
package com.ixtatix.telletec.camera.camera.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台单线程执行器
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
