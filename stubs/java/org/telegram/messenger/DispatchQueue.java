/** Stand-in for the base app's DispatchQueue: a named background thread that runs posted tasks in order. */
package org.telegram.messenger;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DispatchQueue {

    private final ScheduledThreadPoolExecutor executor;

    public DispatchQueue(final String threadName) {
        executor = new ScheduledThreadPoolExecutor(1, r -> {
            Thread thread = new Thread(r, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    public void postRunnable(Runnable runnable, long delay) {
        if (delay <= 0) {
            executor.execute(wrap(runnable));
        } else {
            executor.schedule(wrap(runnable), delay, TimeUnit.MILLISECONDS);
        }
    }

    private static Runnable wrap(final Runnable runnable) {
        return () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                FileLog.e(e);
            }
        };
    }
}
