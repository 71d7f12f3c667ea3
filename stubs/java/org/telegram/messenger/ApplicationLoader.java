/** Stand-in for the base app's ApplicationLoader: the app's Application; keeps the app context and main-thread handler, then runs the project's ApplicationLoaderNew start-up. */
package org.telegram.messenger;

import android.content.Context;
import android.os.Handler;

import org.telegram.newchange.ApplicationLoaderNew;
import org.telegram.ui.Components.ForegroundDetector;

public class ApplicationLoader extends ApplicationLoaderNew {

    public static volatile Context applicationContext;
    public static volatile Handler applicationHandler;

    @Override
    public void onCreate() {
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(getMainLooper());
        AndroidUtilities.checkDisplaySize(applicationContext);
        ForegroundDetector.getInstance();
        super.onCreate();
    }

    /** Base start-up of each account: user config and the messages controller (its config defaults). */
    @Override
    protected void initAPP() {
        for (int a = 0; a < UserConfig.MAX_ACCOUNT_COUNT; a++) {
            UserConfig.getInstance(a);
            MessagesController.getInstance(a);
        }
    }
}
