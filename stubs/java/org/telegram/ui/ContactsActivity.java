/**
 * Stand-in for the base app's ContactsActivity, on top of the project's ContactsActivityNew: the contacts list
 * (ContactsAdapter over ContactsController) with the action rows; with "createSecretChat" it lists contacts only
 * and starts a secret chat with the tapped one.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.ui.ContactsActivityNew;
import org.telegram.newchange.ui.NewFriendsActivity;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Adapters.ContactsAdapter;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class ContactsActivity extends ContactsActivityNew implements NotificationCenter.NotificationCenterDelegate {

    public ContactsAdapter listViewAdapter;
    private RecyclerListView listView;
    private final boolean createSecretChat;
    private final boolean onlyUsers;
    private boolean creatingChat;

    public ContactsActivity(Bundle args) {
        super(args);
        createSecretChat = args != null && args.getBoolean("createSecretChat", false);
        onlyUsers = args != null && args.getBoolean("onlyUsers", false);
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        getNotificationCenter().addObserver(this, NotificationCenter.contactsDidLoad);
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        getNotificationCenter().addObserver(this, NotificationCenter.encryptedChatCreated);
        getContactsController().loadContacts(false, 0);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        getNotificationCenter().removeObserver(this, NotificationCenter.contactsDidLoad);
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
        getNotificationCenter().removeObserver(this, NotificationCenter.encryptedChatCreated);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        if (!isFromMainTab) {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        }
        actionBar.setTitle(createSecretChat ? "New Secret Chat" : "Contacts");
        // No search item or floating button is built here, unlike the base app's ContactsActivity,
        // which offers contact search from its action bar.
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listViewAdapter = new ContactsAdapter(context, currentAccount, !createSecretChat && !onlyUsers);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener((view, position) -> onItemClick(position));
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        fragmentView = frameLayout;
        listViewAdapter.reload();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listViewAdapter != null) {
            listViewAdapter.setIsShowRedPoint(FriendUtils.isShowPoint() ? 1 : 0);
        }
    }

    private void onItemClick(int position) {
        int section = listViewAdapter.getSectionForPosition(position);
        int row = listViewAdapter.getPositionInSectionForPosition(position);
        Object item = listViewAdapter.getItem(section, row);
        if (item instanceof TLRPC.User) {
            TLRPC.User user = (TLRPC.User) item;
            if (createSecretChat) {
                creatingChat = true;
                getSecretChatHelper().startSecretChat(getParentActivity(), user);
            } else {
                Bundle args = new Bundle();
                args.putInt("user_id", user.id);
                presentFragment(new ProfileActivity(args));
            }
            return;
        }
        if (item != null || section != 0) {
            return;
        }
        if (row == 0) {
            Toast.makeText(getParentActivity(), "People nearby is not available", Toast.LENGTH_SHORT).show();
        } else if (row == 1) {
            presentFragment(new NewFriendsActivity());
        } else if (row == 2 || row == 3) {
            Bundle args = new Bundle();
            args.putInt("dialogsType", row == 2 ? 6 : 5);
            presentFragment(new DialogsActivity(args));
        } else if (row == 4) {
            presentFragment(new InviteContactsActivity());
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.contactsDidLoad) {
            if (listViewAdapter != null) {
                listViewAdapter.reload();
            }
        } else if (id == NotificationCenter.updateInterfaces) {
            // names may have changed (a remark): the adapter takes the users anew and sorts them again
            if (listViewAdapter != null) {
                listViewAdapter.reload();
            }
        } else if (id == NotificationCenter.encryptedChatCreated) {
            if (creatingChat && args.length > 0 && args[0] instanceof TLRPC.EncryptedChat) {
                creatingChat = false;
                Bundle chatArgs = new Bundle();
                chatArgs.putInt("enc_id", ((TLRPC.EncryptedChat) args[0]).id);
                presentFragment(new ChatActivity(chatArgs), true);
            }
        }
    }
}
