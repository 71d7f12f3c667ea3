/** Stand-in for the base app's VoIPHelper: calls are not available in this build, so it says so. */
package org.telegram.ui.Components.voip;

import android.app.Activity;
import android.widget.Toast;

import org.telegram.tgnet.TLRPC;

public class VoIPHelper {

    /**
     * Only a toast; no call starts.
     */
    public static void startCall(TLRPC.User user, boolean videoCall, boolean canVideoCall, Activity activity, TLRPC.UserFull userFull) {
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, "Calls are not available", Toast.LENGTH_SHORT).show();
    }
}
