/** Stand-in for the base app's FileLog: logcat plus, while logs are enabled, a daily file in getExternalFilesDir(null)/logs. */
package org.telegram.messenger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLog {

    private static final String TAG = "tmessages";
    private static final DispatchQueue logQueue = new DispatchQueue("logQueue");

    /** The logs folder, created on demand; null when there is no app context or external files dir. */
    public static File getLogsDir() {
        if (ApplicationLoader.applicationContext == null) {
            return null;
        }
        File base = ApplicationLoader.applicationContext.getExternalFilesDir(null);
        if (base == null) {
            return null;
        }
        File dir = new File(base.getAbsolutePath() + "/logs");
        dir.mkdirs();
        return dir;
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
        write("E", String.valueOf(message));
    }

    public static void e(Throwable e) {
        Log.e(TAG, "error", e);
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        write("E", sw.toString());
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
        write("D", String.valueOf(message));
    }

    /** Deletes every file in the logs folder. */
    public static void cleanupLogs() {
        File dir = getLogsDir();
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void write(final String level, final String text) {
        // Only the file write is gated by LOGS_ENABLED here. The base app's FileLog returns before
        // logcat as well when logs are off.
        if (!BuildVars.LOGS_ENABLED) {
            return;
        }
        final Date now = new Date();
        logQueue.postRunnable(() -> {
            File dir = getLogsDir();
            if (dir == null) {
                return;
            }
            String day = new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(now);
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
            try (FileWriter writer = new FileWriter(new File(dir, day + ".txt"), true)) {
                writer.write(time + " " + level + "/" + TAG + ": " + text + "\n");
            } catch (Exception ignore) {
            }
        });
    }
}
