package org.telegram.newchange.utils;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

/**
 * Uncaught-exception handler. Every crash is logged. In debug builds it then goes on to the previous
 * handler (the app stops as usual). Otherwise the app keeps running: a background thread just ends,
 * and a crash on the main thread starts the main looper again, so later messages are still handled.
 */
public class NeverCrash {

    private static final String TAG = "NeverCrash";
    /**
     * Guards against a second install, which would wrap this handler as its own previous handler.
     */
    private static boolean installed;

    public static synchronized void init(Application application, final boolean debug) {
        if (installed) {
            return;
        }
        installed = true;
        // Captured before replacing it, so debug builds can still hand crashes on to it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "uncaught exception in " + thread.getName(), e);
                if (debug) {
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    }
                    return;
                }
                // On any other thread nothing more happens: the handler returns and that thread
                // ends.
                if (thread == Looper.getMainLooper().getThread()) {
                    keepMainLooperAlive();
                }
            }
        });
    }

    /** Runs the main looper again on the crashed main thread; each later crash is logged and looped over. */
    private static void keepMainLooperAlive() {
        while (true) {
            try {
                // Returns only when the main looper quits; each crash inside it is logged and the
                // loop is entered again.
                Looper.loop();
                return;
            } catch (Throwable e) {
                Log.e(TAG, "exception on the main thread", e);
            }
        }
    }
}
