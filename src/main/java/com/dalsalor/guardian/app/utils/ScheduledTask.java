package com.dalsalor.guardian.app.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task again and again at a fixed rate on a small pool of background threads.
 */
public class ScheduledTask {
    private final ScheduledExecutorService executor;

    /** poolSize threads at the given thread priority (1 = Thread.MIN_PRIORITY); they do not keep the process alive. */
    public ScheduledTask(int poolSize, final int priority) {
        // Every thread of the pool is named "ScheduledTask".
        executor = Executors.newScheduledThreadPool(poolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ScheduledTask");
                // priority must lie between 1 and 10, or setPriority throws
                // IllegalArgumentException.
                thread.setPriority(priority);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Runs task after initialDelay, then every period. */
    public ScheduledFuture<?> schedule(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // Runs never overlap: one that outlasts the period delays the next. A task that throws is
        // not run again.
        return executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    /** Cancels every task and ends the threads. */
    public void shutdown() {
        // Running tasks are interrupted, and the object cannot take new tasks afterwards.
        executor.shutdownNow();
    }
}
