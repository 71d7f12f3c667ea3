/** Stand-in for the base app's ContactsController: the account's contacts list, loaded from and deleted on the server. */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsController extends BaseController {

    private static final ContactsController[] Instance = new ContactsController[UserConfig.MAX_ACCOUNT_COUNT];

    public String inviteLink;
    /** The contacts in the server's order; read and replaced on the UI thread. */
    public ArrayList<TLRPC.TL_contact> contacts = new ArrayList<>();
    public ConcurrentHashMap<Integer, TLRPC.TL_contact> contactsDict = new ConcurrentHashMap<>();
    public boolean contactsLoaded;
    private boolean loadingContacts;

    public static ContactsController getInstance(int num) {
        num = UserConfig.account(num);
        ContactsController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (ContactsController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new ContactsController(num);
                }
            }
        }
        return localInstance;
    }

    public ContactsController(int instance) {
        super(instance);
    }

    public static String formatName(String firstName, String lastName) {
        if (firstName != null) {
            firstName = firstName.trim();
        }
        if (lastName != null) {
            lastName = lastName.trim();
        }
        StringBuilder result = new StringBuilder();
        if (firstName != null && firstName.length() != 0) {
            result.append(firstName);
        }
        if (lastName != null && lastName.length() != 0) {
            if (result.length() != 0) {
                result.append(" ");
            }
            result.append(lastName);
        }
        return result.toString();
    }

    /** Fetches the contacts (with their users) from the server; posts contactsDidLoad when they arrive. */
    public void loadContacts(boolean fromCache, int hash) {
        // fromCache is ignored: this stub always asks the server, while the base app's version
        // reads the local database first when fromCache is set. A reply other than
        // TL_contacts_contacts, such as a not-modified answer, only clears loadingContacts here,
        // so contactsLoaded stays false.
        loadingContacts = true;
        TLRPC.TL_contacts_getContacts req = new TLRPC.TL_contacts_getContacts();
        req.hash = hash;
        getConnectionsManager().sendRequest(req, (response, error) -> {
            if (error != null || !(response instanceof TLRPC.TL_contacts_contacts)) {
                AndroidUtilities.runOnUIThread(() -> loadingContacts = false);
                return;
            }
            final TLRPC.TL_contacts_contacts res = (TLRPC.TL_contacts_contacts) response;
            getMessagesController().putUsers(res.users, false);
            getMessagesStorage().putUsersAndChats(res.users, null, true, true);
            AndroidUtilities.runOnUIThread(() -> {
                ArrayList<TLRPC.TL_contact> newContacts = new ArrayList<>();
                contactsDict.clear();
                for (TLRPC.TL_contact contact : res.contacts) {
                    if (contact == null || getMessagesController().getUser(contact.user_id) == null) {
                        continue;
                    }
                    newContacts.add(contact);
                    contactsDict.put(contact.user_id, contact);
                }
                contacts = newContacts;
                contactsLoaded = true;
                loadingContacts = false;
                getNotificationCenter().postNotificationName(NotificationCenter.contactsDidLoad);
                getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, MessagesController.UPDATE_MASK_ALL);
            });
        });
    }

    public boolean isContact(int uid) {
        return contactsDict.containsKey(uid);
    }

    /** Deletes the users from the contacts on the server, then locally; posts contactsDeleted(ids) and contactsDidLoad. */
    public void deleteContact(final ArrayList<TLRPC.User> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        TLRPC.TL_contacts_deleteContacts req = new TLRPC.TL_contacts_deleteContacts();
        final ArrayList<Integer> uids = new ArrayList<>();
        for (TLRPC.User user : users) {
            if (user == null) {
                continue;
            }
            TLRPC.InputUser inputUser = getMessagesController().getInputUser(user.id);
            req.id.add(inputUser);
            uids.add(user.id);
        }
        if (uids.isEmpty()) {
            return;
        }
        // The deletion is kept only in the in-memory list here. The base app's version also
        // removes the contacts from its local database.
        getConnectionsManager().sendRequest(req, (response, error) -> {
            if (error != null) {
                return;
            }
            if (response instanceof TLRPC.Updates) {
                TLRPC.Updates updates = (TLRPC.Updates) response;
                getMessagesController().putUsers(updates.users, false);
                getMessagesController().putChats(updates.chats, false);
            }
            AndroidUtilities.runOnUIThread(() -> {
                ArrayList<TLRPC.TL_contact> newContacts = new ArrayList<>(contacts);
                for (Integer uid : uids) {
                    TLRPC.TL_contact contact = contactsDict.remove(uid);
                    if (contact != null) {
                        newContacts.remove(contact);
                    }
                    TLRPC.User user = getMessagesController().getUser(uid);
                    if (user != null) {
                        user.contact = false;
                        user.mutual_contact = false;
                    }
                }
                contacts = newContacts;
                getNotificationCenter().postNotificationName(NotificationCenter.contactsDeleted, uids);
                getNotificationCenter().postNotificationName(NotificationCenter.contactsDidLoad);
                getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, MessagesController.UPDATE_MASK_ALL);
            });
        });
    }

    public void cleanup() {
        contacts = new ArrayList<>();
        contactsDict.clear();
        contactsLoaded = false;
        loadingContacts = false;
    }
}
