/** Stand-in for the base app's SecretChatHelper: starts a secret chat with a user as a local encrypted-chat record (no key exchange). */
package org.telegram.messenger;

import android.content.Context;

import org.telegram.tgnet.TLRPC;

public class SecretChatHelper extends BaseController {

    private static final SecretChatHelper[] Instance = new SecretChatHelper[UserConfig.MAX_ACCOUNT_COUNT];

    public static SecretChatHelper getInstance(int num) {
        num = UserConfig.account(num);
        SecretChatHelper localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (SecretChatHelper.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new SecretChatHelper(num);
                }
            }
        }
        return localInstance;
    }

    public SecretChatHelper(int instance) {
        super(instance);
    }

    /**
     * The open secret chat with the user is reused, else a new one is recorded (admin = self,
     * participant = user) with its dialog (id in the high 32 bits); posts encryptedChatCreated(chat).
     */
    public void startSecretChat(Context context, TLRPC.User user) {
        // This stub ignores context, while the base app uses it to show a progress dialog and
        // alerts.
        if (user == null) {
            return;
        }
        MessagesController messagesController = getMessagesController();
        Integer existing = messagesController.getEnableEncryptedChat(user);
        TLRPC.EncryptedChat chat = existing != null ? messagesController.getEncryptedChat(existing) : null;
        if (chat == null) {
            if (user.id == getUserConfig().getClientUserId()) {
                return;
            }
            chat = new TLRPC.TL_encryptedChat();
            do {
                chat.id = Utilities.random.nextInt(Integer.MAX_VALUE - 1) + 1;
            } while (messagesController.getEncryptedChat(chat.id) != null);
            long accessHash;
            do {
                accessHash = Utilities.random.nextLong();
            } while (accessHash == 0);
            chat.access_hash = accessHash;
            chat.admin_id = getUserConfig().getClientUserId();
            chat.participant_id = user.id;
            chat.user_id = user.id;
            messagesController.putEncryptedChat(chat);
        }
        final TLRPC.EncryptedChat finalChat = chat;
        AndroidUtilities.runOnUIThread(() -> {
            messagesController.getOrCreateDialog(((long) finalChat.id) << 32);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
            getNotificationCenter().postNotificationName(NotificationCenter.encryptedChatCreated, finalChat);
        });
    }
}
