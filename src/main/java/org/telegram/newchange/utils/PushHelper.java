package org.telegram.newchange.utils;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.push.PushService;

import java.util.List;

import org.telegram.newchange.ApplicationLoaderNew;

/**
 * Push helper: pre-init in every process, the device registration (delayed, main process) and the
 * app-start report from the launcher activity, all through the push service.
 */
public class PushHelper {

    private static final String TAG = "PushHelper";
    private static final String APP_KEY = "popchat";

    /** Whether this process is the app's main process (its name is the package name). */
    public static boolean isMainProcess(Context context) {
        String name = null;
        // Application.getProcessName exists only from API 28; older versions look up this pid
        // among the running processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (name == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The process list can be null; the name then stays unknown.
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        // Unknown process name: treated as the main process, which always exists.
        return name == null || name.equals(context.getPackageName());
    }

    public static void preInit(Context context) {
        // Runs in every process, unlike init.
        PushService.preInit(context, APP_KEY, ApplicationLoaderNew.getAppChannel());
    }

    public static void init(Context context) {
        // Only the main process registers, so the app's other processes do not register the device
        // again.
        if (!isMainProcess(context)) {
            return;
        }
        PushService.register(context, new PushService.RegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is only logged, not kept.
                Log.i(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String error) {
                Log.w(TAG, "push registration failed: " + error);
            }
        });
    }

    public static void start(Activity activity) {
        PushService.onAppStart(activity);
    }
}
