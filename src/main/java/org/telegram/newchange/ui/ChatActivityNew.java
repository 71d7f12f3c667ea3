/*
 * Decides whether a chat falls under a privacy-only mode. It returns true only for another,
 * non-bot user with no secret chat and an id other than 333000, when either that user or the
 * current user has bot_inline_geo set.
 */
package org.telegram.newchange.ui;

import android.os.Bundle;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

public class ChatActivityNew extends BaseFragment {

    public ChatActivityNew(Bundle args) {
        super(args);
    }

    public boolean checkPrivacyOnlyMode(TLRPC.User user, TLRPC.EncryptedChat encryptedChat) {
        TLRPC.User currentUser = getUserConfig().getCurrentUser();
        if (user != null && currentUser != null && user.id != currentUser.id
                && !user.bot && (user.bot_inline_geo || currentUser.bot_inline_geo)
                && encryptedChat == null && user.id != 333000) {
            return true;
        }
        return false;
    }
}
