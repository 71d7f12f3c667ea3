/** Stand-in for the base app's UserConfig: the signed-in user of each account (one account here). */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.TLRPC;

public class UserConfig extends BaseController {

    public static final int MAX_ACCOUNT_COUNT = 1;
    public static int selectedAccount = 0;

    private static final UserConfig[] Instance = new UserConfig[MAX_ACCOUNT_COUNT];

    /** Id of the signed-in user, 0 when nobody is signed in; kept equal to currentUser.id. */
    public int clientUserId;
    private TLRPC.User currentUser;

    public static UserConfig getInstance(int num) {
        num = account(num);
        UserConfig localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (UserConfig.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new UserConfig(num);
                }
            }
        }
        return localInstance;
    }

    /** Maps any account number to a valid slot (there is one account). */
    static int account(int num) {
        // Out-of-range numbers fall back to selectedAccount; Telegram's UserConfig indexes its
        // array directly and throws for them.
        return num >= 0 && num < MAX_ACCOUNT_COUNT ? num : selectedAccount;
    }

    public UserConfig(int instance) {
        super(instance);
    }

    public synchronized int getClientUserId() {
        return currentUser != null ? currentUser.id : 0;
    }

    public synchronized TLRPC.User getCurrentUser() {
        return currentUser;
    }

    public synchronized void setCurrentUser(TLRPC.User user) {
        currentUser = user;
        clientUserId = user != null ? user.id : 0;
    }

    public boolean isClientActivated() {
        return getClientUserId() != 0;
    }

    /** Writes the signed-in user's id and names to the account's "userconfig" preferences. */
    public void saveConfig(boolean withFile) {
        if (ApplicationLoader.applicationContext == null) {
            return;
        }
        TLRPC.User user = getCurrentUser();
        SharedPreferences.Editor editor = ApplicationLoader.applicationContext
                .getSharedPreferences("userconfig" + currentAccount, Context.MODE_PRIVATE).edit();
        editor.putInt("clientUserId", user != null ? user.id : 0);
        editor.putString("firstName", user != null ? user.first_name : null);
        editor.putString("lastName", user != null ? user.last_name : null);
        editor.putString("username", user != null ? user.username : null);
        editor.putString("phone", user != null ? user.phone : null);
        editor.commit();
    }

    /** Forgets the signed-in user (logout). */
    public void clearConfig() {
        setCurrentUser(null);
        saveConfig(true);
    }
}
