/** Stand-in for the base app's ForegroundDetector: counts started activities through the Application's lifecycle callbacks. */
package org.telegram.ui.Components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.telegram.messenger.ApplicationLoader;

public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    private static ForegroundDetector instance;
    private int startedCount;

    /** Registers on the application; ApplicationLoader should call getInstance() in onCreate so no start is missed. */
    public static synchronized ForegroundDetector getInstance() {
        if (instance == null) {
            Context context = ApplicationLoader.applicationContext;
            if (context == null) {
                return null;
            }
            instance = new ForegroundDetector();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
