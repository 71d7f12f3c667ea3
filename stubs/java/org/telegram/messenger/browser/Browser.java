/** Stand-in for the base app's Browser: opens a link with an ACTION_VIEW intent. */
package org.telegram.messenger.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.telegram.messenger.FileLog;

public class Browser {

    public static void openUrl(Context context, String url) {
        openUrl(context, url, true, true);
    }

    /**
     * Ignores allowCustom and tryTelegraph, which the app's Browser uses to pick custom tabs.
     */
    public static void openUrl(Context context, String url, boolean allowCustom, boolean tryTelegraph) {
        if (context == null || url == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra(android.provider.Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
