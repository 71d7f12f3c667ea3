/*
 * Holds a privacy-only flag for the current user and a method that asks the server to change it.
 * onFragmentCreate seeds justPassword from the current user's bot_inline_geo field.
 * setPrivacyOnlyMode sends a TL_contacts_block request that carries the mode in user_id, and on a
 * TL_boolTrue reply it reloads the full current user on the UI thread.
 */
package org.telegram.newchange.ui;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

public class PrivacySettingsActivityNew extends BaseFragment {

    public int justPasswordRow;
    public boolean justPassword;

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        justPassword = getUserConfig().getCurrentUser().bot_inline_geo;
        return true;
    }


    public void setPrivacyOnlyMode(final boolean mode) {
        TLRPC.TL_contacts_block req = new TLRPC.TL_contacts_block();
        req.id = new TLRPC.TL_inputUser();
        // The mode is carried as user_id 1 for true and 0 for false, with the fixed access_hash on
        // the next line sent every time.
        req.id.user_id = mode ? 1 : 0;
        req.id.access_hash = 20182620;
        int reqId = getConnectionsManager().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response instanceof TLRPC.TL_boolTrue && error == null) {
                            getMessagesController().loadFullUser(getUserConfig().getCurrentUser(), classGuid, true);
                        }
                    }
                });
            }
        });
        // Binding to classGuid ties the request to this fragment, the same way the reload in the
        // callback is tied to it.
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }

}
