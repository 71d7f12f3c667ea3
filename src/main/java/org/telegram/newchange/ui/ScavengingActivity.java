/*
 * Runs the camera QR scan flow from a fragment: scan asks for camera permission, opens the scanner
 * sheet, and sends each result either to a login-token acceptance request or to openScannedLink.
 * The login path shows a blocking progress dialog and sends the decoded token. Back on the UI
 * thread, it either posts the authorization on the event bus or shows the server error. Any other
 * result is opened as a URL, and in-app chat links get a scan marker added first.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.util.Base64;

import im.wink.app.messenger.bean.CommonEventBean;
import im.wink.app.messenger.utils.EventBusUtils;
import im.wink.app.messenger.utils.PermissionUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.newchange.HostContants;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.CameraScanActivity;
import org.telegram.ui.Components.AlertsCreator;

/**
 * Holds only static helpers, so no state is kept between scans.
 */
public class ScavengingActivity {


    public static void scan(BaseFragment baseFragment) {
        // Without a fragment and its activity there is nothing to request permission from or to
        // show the sheet on, so the call does nothing.
        if (baseFragment == null || baseFragment.getParentActivity() == null) return;
        PermissionUtils.camera(baseFragment.getParentActivity(), new PermissionUtils.OnResult() {
            @Override
            public void onSuccess(String[] permissions) {
                CameraScanActivity.showAsSheet(baseFragment, true, true, new CameraScanActivity.CameraScanActivityDelegate() {
                    @Override
                    public void didFindQr(boolean formCamera, String link) {
                        FileLog.e(formCamera + " is formCamera ,qr result :" + link);
                        // Only camera scans that start with the exact login prefix are treated as
                        // tokens. Every other result, including non-camera ones, goes to
                        // openScannedLink.
                        if (formCamera && link != null && link.startsWith("pop://login?token=")) {
                            // Not cancelable, so the user cannot leave while the token request is
                            // in flight.
                            final AlertDialog progressDialog = new AlertDialog(baseFragment.getParentActivity(), 3);
                            progressDialog.setCanCacnel(false);
                            progressDialog.show();
                            // Everything after the prefix is decoded as URL-safe Base64 into the
                            // raw token bytes; text that is not Base64 is shown as an error.
                            byte[] token;
                            try {
                                token = Base64.decode(link.substring("pop://login?token=".length()), Base64.URL_SAFE);
                            } catch (IllegalArgumentException e) {
                                progressDialog.dismiss();
                                AlertsCreator.showSimpleAlert(baseFragment, LocaleController.getString("AuthAnotherClient", R.string.AuthAnotherClient), LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred));
                                return;
                            }
                            TLRPC.TL_auth_acceptLoginToken req = new TLRPC.TL_auth_acceptLoginToken();
                            req.token = token;
                            // The connection callback may run off the UI thread, so dismissing the
                            // dialog and reacting to the result are posted to the UI thread.
                            baseFragment.getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
                                try {
                                    // Any exception from dismiss is swallowed so that the response
                                    // is still handled.
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                }
                                if (response instanceof TLRPC.TL_authorization) {
                                    // On success nothing is shown here. The authorization is
                                    // broadcast as SHOW_undoView.
                                    EventBusUtils.post(new CommonEventBean(CommonEventBean.SHOW_undoView, null, response));

                                } else {
                                    AndroidUtilities.runOnUIThread(() -> {
                                        AlertsCreator.showSimpleAlert(baseFragment, LocaleController.getString("AuthAnotherClient", R.string.AuthAnotherClient), LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred) + "\n" + error.text);
                                    });
                                }
                            }));
                        } else {
                            openScannedLink(baseFragment.getParentActivity(), link);
                        }
                    }
                });
            }

            @Override
            public void onFail(String[] permissions) {
                // A denied permission only shows an alert; no scanner is opened.
                AlertsCreator.showScanQRAlert(baseFragment.getParentActivity());
            }
        });
    }


    /**
     * Adds isfrompopscan=true only to app URLs that contain "chatwith/"; all other links go to
     * Browser.openUrl unchanged.
     */
    private static void openScannedLink(Context context, String url) {
        //应用内chatwith链接添加扫码来源参数
        if (HostContants.isAppUrl(url)) {
            if (url.contains("chatwith/")) {
                // The existing query string decides the separator: a link ending "chatwith/abc"
                // gets "?isfrompopscan=true", while "chatwith/abc?x=1" becomes
                // "chatwith/abc?x=1&isfrompopscan=true".
                if (url.contains("?")) {
                    url = url + "&isfrompopscan=true";
                } else {
                    url = url + "?isfrompopscan=true";
                }
            }
        }
        Browser.openUrl(context, url);

    }
}
