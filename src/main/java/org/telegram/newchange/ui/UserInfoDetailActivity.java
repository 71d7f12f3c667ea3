/*
 * A profile screen for one user that builds its rows from the cached user, that user's full info
 * and a server bean fetched through FriendUtils, and turns row taps into actions: copy the
 * username, edit the nickname, open media or common groups, block, toggle notifications, add,
 * delete or share the contact, message, start a secret chat or report. onFragmentCreate reads the
 * user, asks for the full user and registers six observers, which onFragmentDestroy removes again.
 * createView then starts the server fetch. getList is the row source: it re-reads the cache
 * through getUser each time and branches on contact state. changeList is called after the bean
 * arrives and on the observed notifications.
 */
package org.telegram.newchange.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import im.wink.app.messenger.bean.UsersnewBean;
import im.wink.app.messenger.utils.ClipboardUtils;
import im.wink.app.messenger.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.ui.views.ValueColorTextIconView;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.newchange.utils.NotifyUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.voip.VoIPHelper;
import org.telegram.ui.ContactAddActivity;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.MediaActivity;

public class UserInfoDetailActivity extends BaseListViewActivity implements

        NotificationCenter.NotificationCenterDelegate {

    /**
     * Filled from the "user_id" argument by getUser; every action, lookup and notification filter
     * on this screen keys off it.
     */
    private int user_id;

    /**
     * These fields are row tags, not list positions: getList stamps them on items, and
     * doOnItemClickListener and doDataCustomView compare against them, so each value must stay
     * distinct (bioRow 44 and mediaRow 55 are just unique ids).
     */
    private int userInfoRow = 1;
    private int userBannedRow = 9999;
    private int winkIdRow = 2;
    private int nickNameRow = 3;
    private int sourceRow = 4;
    private int bioRow = 44;
    private int mediaRow = 55;
    private int groupRow = 5;
    private int blackRow = 6;
    private int notifyRow = 7;
    private int addContactRow = 8;
    private int sendMessageRow = 9;
    private int startSecretRow = 10;
    private int deleteContactsRow = 12;
    private int shareContactsRow = 13;
    private int reportContactsRow = 99;

    TLRPC.User user;
    TLRPC.UserFull userInfo;
    /**
     * Starts from the controller's blocked list in getUser and is flipped locally after a block or
     * unblock, so the switch matches the tap until the next getUser re-reads the cache.
     */
    private boolean userBlocked;
    /**
     * Set only when the user confirms a secret chat; the encryptedChatCreated handler opens the
     * new chat only while this is true.
     */
    private boolean creatingChat;

    /**
     * Stays null until getData succeeds; getList and the header fall back to cached data while it
     * is null.
     */
    private UsersnewBean userInfoBean;

    public UserInfoDetailActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        addBack();
        setBarTitle(LocaleController.getString("userinfo", R.string.userinfo));
        super.createView(context);
        // The server fetch starts once the view exists; until it answers, the rows have no banned
        // notice and no source row, and the header shows the cached name.
        getData();
        return fragmentView;
    }

    private void getData() {
        // On success the bean is stored and the list rebuilt; on failure nothing changes, so the
        // screen keeps the rows built from cached data.
        FriendUtils.getUserInfo(user_id, classGuid, new HttpUtils.OnHttpResultListener<UsersnewBean>() {
            @Override
            public void onSuccess(int code, UsersnewBean data, int tag) {
                userInfoBean = data;
                changeList();
            }

            @Override
            public void onFailure(int code, String msg, int tag) {

            }
        });
    }

    @Override
    public View getCustomView(Context context, ViewGroup parent, int viewType) {
        // Only these four item types are inflated here; for any other type the method returns
        // null.
        View view = null;
        switch (viewType) {
            case 9999: // banned notice
                view = new TextView(context);
                break;
            case 101: // header
                view = LayoutInflater.from(context).inflate(R.layout.item_userinfo_header, parent, false);
                break;
            case 102: // cell with icon
                view = new ValueColorTextIconView(context);
                break;
            case 999: // bio
                view = LayoutInflater.from(context).inflate(R.layout.item_bio_info, parent, false);
                break;
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void doDataCustomView(View convert, int position) {
        // Layout is chosen by the item's type, while actions elsewhere are chosen by its tag.
        int itemType = mBaselist.get(position).type;
        switch (itemType) {
            case 9999:
                TextView bannedNotice = (TextView) convert;
                bannedNotice.setPadding(10, 20, 10, 20);
                bannedNotice.setGravity(Gravity.CENTER);
                bannedNotice.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                bannedNotice.setTextColor(Color.parseColor("#ff0000"));
                bannedNotice.setText(LocaleController.getString("PopUserBanned", R.string.PopUserBanned));
                break;
            case 101:
                BackupImageView iv_head = convert.findViewById(R.id.iv_head);
                TextView tv_name = convert.findViewById(R.id.tv_name);
                TextView tv_content = convert.findViewById(R.id.tv_content);
                ImageView iv_call = convert.findViewById(R.id.iv_call);
                LinearLayout kefu = convert.findViewById(R.id.kefu);
                iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Full info is read again at tap time, so the video flag reflects whatever
                        // has loaded by then; with no full info the call starts as voice only.
                        TLRPC.UserFull userFull = getMessagesController().getUserFull(user_id);
                        VoIPHelper.startCall(user, false, userFull != null && userFull.video_calls_available, getParentActivity(), userFull);
                    }
                });
                // The call button is shown only when the user is a contact.
                iv_call.setVisibility(user.contact ? View.VISIBLE : View.GONE);
                ImageByteLoader.loadImage(iv_head, user, 60);
                // The name from the server bean's user is preferred once the bean is loaded;
                // before that the cached user's name is used.
                tv_name.setText(UserObject.getUserName(userInfoBean != null ? userInfoBean.getUser2() : user));
                String statusText = LocaleController.formatUserStatus(currentAccount, user);
                tv_content.setText(statusText);
                // Status counts as online when its formatted text contains the localized "Online"
                // string, which gets the theme value colour; any other status is grey.
                if (statusText.contains(LocaleController.getString("Online", R.string.Online))) {
                    tv_content.setTextColor(Theme.getColor("windowBackgroundWhiteValueText"));
                } else {
                    tv_content.setTextColor(Color.parseColor("#ff999999"));
                }
                if (user.support) {
                    kefu.setVisibility(View.VISIBLE);
                } else {
                    kefu.setVisibility(View.GONE);
                }
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageByteLoader.openBigUser(getBaseFragment(), user, iv_head);
                    }
                });
                break;
            case 102:
                ValueColorTextIconView textIcon = (ValueColorTextIconView) convert;
                textIcon.setTextIcon(mBaselist.get(position).title, (Integer) mBaselist.get(position).imgId);
                textIcon.showDiver(mBaselist.get(position).diver);
                // Only the delete-contact row is tinted red among the icon rows.
                if (mBaselist.get(position).tag == deleteContactsRow) {
                    textIcon.setColor(Color.RED);
                }
                break;
            case 999:
                TextView tv_biodesc = convert.findViewById(R.id.tv_title);
                TextView tv_bio = convert.findViewById(R.id.tv_bio);
                tv_biodesc.setText(mBaselist.get(position).title);
                tv_bio.setText(mBaselist.get(position).value);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void doOnItemClickListener(View view, int position) {
        // Taps are dispatched on the item's tag, so a tag missing from this chain does nothing.
        int tag = mBaselist.get(position).tag;
        if (tag == winkIdRow) {
            ClipboardUtils.copy(getParentActivity(), "@" + user.username);
        } else if (tag == nickNameRow) {
            Bundle args = new Bundle();
            args.putInt("user_id", user_id);
            presentFragment(new ContactAddActivity(args));
        } else if (tag == mediaRow) {
            Bundle args = new Bundle();
            // For a private chat the dialog id is the user id itself, widened to long for the
            // media screen.
            args.putLong("dialog_id", user_id);
            presentFragment(new MediaActivity(args, new int[]{-1, -1, -1, -1, -1, -1}));
        } else if (tag == groupRow) {
            Bundle args = new Bundle();
            args.putInt("user_id", user_id);
            presentFragment(new CommonGroupsActivity(args));
        } else if (tag == blackRow) {
            // The view is cast to TextCheckCell, so the block row must be rendered as a check cell
            // by its item type 3.
            TextCheckCell checkCell = (TextCheckCell) view;
            // Unblocking happens at once, while blocking first asks for confirmation; in both
            // paths the check state and the flag are flipped locally without waiting for the
            // server.
            if (this.userBlocked) {
                getMessagesController().unblockUser(user_id);
                checkCell.setChecked(!this.userBlocked);
                this.userBlocked = !this.userBlocked;
                ToastUtils.show(getParentActivity(), LocaleController.getString("UserUnblocked", R.string.UserUnblocked));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("BlockUser", R.string.BlockUser));
                builder.setMessage(AndroidUtilities.replaceTags(LocaleController.formatString("AreYouSureBlockContact2", R.string.AreYouSureBlockContact2, ContactsController.formatName(user.first_name, user.last_name))));
                builder.setPositiveButton(LocaleController.getString("BlockContact", R.string.BlockContact), (dialogInterface, i) -> {
                    getMessagesController().blockUser(user_id);
                    checkCell.setChecked(!this.userBlocked);
                    this.userBlocked = !this.userBlocked;
                    ToastUtils.show(getParentActivity(), LocaleController.getString("UserBlocked", R.string.UserBlocked));

                });
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                AlertDialog dialog = builder.create();
                showDialog(dialog);
                TextView button = (TextView) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(Theme.getColor("dialogTextRed2"));
                }
            }
        } else if (tag == notifyRow) {
            TextCheckCell checkCell = (TextCheckCell) view;
            // The new state is the inverse of the current check, saved through NotifyUtils before
            // the cell shows it.
            boolean open = !checkCell.isChecked();
            NotifyUtils.setNotify(open, user_id);
            checkCell.setChecked(open);
        } else if (tag == addContactRow) {
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", user_id);
            // The add source is passed through from this screen's arguments, defaulting to 6 when
            // absent.
            bundle.putInt("add_type", getArguments().getInt("add_type", 6));
            bundle.putBoolean("addContact", true);
            presentFragment(new ContactAddActivity(bundle));
        } else if (tag == deleteContactsRow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("DeleteContact", R.string.DeleteContact));
            builder.setMessage(LocaleController.getString("AreYouSureDeleteContact", R.string.AreYouSureDeleteContact));
            // Deletion happens only on confirm; closing this screen afterwards is left to the
            // contactsDeleted handler in didReceivedNotification.
            builder.setPositiveButton(LocaleController.getString("Delete", R.string.Delete), (dialogInterface, i) -> {
                ArrayList<TLRPC.User> arrayList = new ArrayList<>();
                arrayList.add(user);
                getContactsController().deleteContact(arrayList);
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            AlertDialog dialog = builder.create();
            showDialog(dialog);
            TextView button = (TextView) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextColor(Theme.getColor("dialogTextRed2"));
            }
        } else if (tag == shareContactsRow) {
            Bundle args = new Bundle();
            // The dialogs screen opens in pick-only mode with type 3, and its prompts name the
            // contact being sent.
            args.putBoolean("onlySelect", true);
            args.putInt("dialogsType", 3);
            args.putString("selectAlertString", LocaleController.getString("SendContactToText", R.string.SendContactToText));
            args.putString("selectAlertStringGroup", LocaleController.getString("SendContactToGroupText", R.string.SendContactToGroupText));
            DialogsActivity fragment = new DialogsActivity(args);
            fragment.setDelegate(new DialogsActivity.DialogsActivityDelegate() {
                @Override
                public void didSelectDialogs(DialogsActivity fragment, ArrayList<Long> dids, CharSequence message, boolean param) {
                    // Only the first picked dialog is used, even if several are returned.
                    long did = dids.get(0);
                    Bundle args = new Bundle();
                    args.putBoolean("scrollToTopOnResume", true);
                    // The low 32 bits of the dialog id select the target: positive means a user,
                    // negative a chat whose id is negated, and zero means a secret chat whose id
                    // sits in the high 32 bits. For example did = -123 gives chat_id 123, and did
                    // = 5L << 32 gives enc_id 5.
                    int lower_part = (int) did;
                    if (lower_part != 0) {
                        if (lower_part > 0) {
                            args.putInt("user_id", lower_part);
                        } else if (lower_part < 0) {
                            args.putInt("chat_id", -lower_part);
                        }
                    } else {
                        args.putInt("enc_id", (int) (did >> 32));
                    }
                    // If the chat cannot be opened, nothing is sent and the picker stays as it is.
                    if (!getMessagesController().checkCanOpenChat(args, fragment)) {
                        return;
                    }

                    // This screen is removed from closeChats before the broadcast, so other open
                    // chats are closed; this one is then taken off the stack by
                    // removeSelfFromStack once the new chat is presented.
                    getNotificationCenter().removeObserver(UserInfoDetailActivity.this, NotificationCenter.closeChats);
                    getNotificationCenter().postNotificationName(NotificationCenter.closeChats);

                    presentFragment(new ChatActivity(args), true);
                    removeSelfFromStack();
                    // The contact is sent as a copy of the user whose phone field carries "@" plus
                    // the username, so the shared card shows the username in place of a phone
                    // number while the cached user keeps its phone.
                    TLRPC.User cached = getMessagesController().getUser(user_id);
                    TLRPC.User sender = new TLRPC.TL_user();
                    sender.id = cached.id;
                    sender.first_name = cached.first_name;
                    sender.last_name = cached.last_name;
                    sender.username = cached.username;
                    sender.phone = "@" + cached.username;
                    // The card goes to the picked dialog, with default send arguments.
                    getSendMessagesHelper().sendMessage(sender, did, null, null, null, true, 0);
                }
            });
            presentFragment(fragment);
        } else if (tag == sendMessageRow) {
            Bundle args = new Bundle();
            args.putInt("user_id", user_id);
            presentFragment(new ChatActivity(args));
        } else if (tag == startSecretRow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("AreYouSureSecretChatTitle", R.string.AreYouSureSecretChatTitle));
            builder.setMessage(LocaleController.getString("AreYouSureSecretChat", R.string.AreYouSureSecretChat));
            builder.setPositiveButton(LocaleController.getString("Start", R.string.Start), (dialogInterface, i) -> {
                // The flag is raised before the request, so the encryptedChatCreated notification
                // that follows is accepted.
                creatingChat = true;
                getSecretChatHelper().startSecretChat(getParentActivity(), getMessagesController().getUser(user_id));
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            showDialog(builder.create());
        } else if (tag == reportContactsRow) {
            // Report reasons are offered through the alert, with this fragment passed along as the
            // parent.
            AlertsCreator.createReportAlert(getParentActivity(), user_id, 0, this);
        }
    }


    /**
     * Opens the user's chat in report mode with the chosen type; the delegate is attached right
     * after presenting and shows a toast when the report is sent.
     */
    public void openReportChat(int type) {
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        args.putInt("report", type);
        ChatActivity chatActivity = new ChatActivity(args);
        presentFragment(chatActivity);
        chatActivity.chatActivityDelegate = new ChatActivity.ChatActivityDelegate() {

            @Override
            public void onReport() {
                Toast.makeText(getParentActivity(), LocaleController.getString("ReportChatSent", R.string.ReportChatSent), Toast.LENGTH_SHORT).show();
            }
        };
    }

    private void getUser() {
        // Re-reads the id, cached user, blocked flag and full info each time it is called, so
        // every list rebuild sees current controller data.
        user_id = getArguments().getInt("user_id");
        user = getMessagesController().getUser(user_id);
        // The user counts as blocked when its id is a key in the controller's blocked map.
        userBlocked = getMessagesController().blockedUsers.indexOfKey(user_id) >= 0;
        userInfo = getMessagesController().getUserFull(user_id);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public List<Item> getList() {
        // A cached user is required; without one the list is empty and no rows render.
        getUser();
        List<Item> list = new ArrayList<>();
        if (user == null) {
            return list;
        }

        // The banned notice appears at the very top, and only once the server bean reports a ban.
        if (userInfoBean != null && userInfoBean.isIs_banned()) {
            list.add(new Item(9999, userBannedRow));
            list.add(Item.getDiver());
        }
        list.add(new Item(101, userInfoRow));
        list.add(Item.getDiver());
        // The username row is added for everyone; a tap copies it prefixed with "@".
        list.add(new Item(2, "POP ID",
                user.username, winkIdRow, true));

        if (user.mutual_contact) {//好友
            list.add(new Item(2, LocaleController.getString("user_mark", R.string.user_mark),
                    UserObject.getUserName(user), nickNameRow, true));
            // The source row needs both a loaded bean and a non-empty source.
            if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getSource()))
                list.add(new Item(2, LocaleController.getString("from", R.string.from),
                        userInfoBean.getSource(), sourceRow, true));
        }
        // The bio falls back to the "empty bio" text when full info isn't loaded or its about text
        // is empty.
        list.add(new Item(999,
                LocaleController.getString("UserBio", R.string.UserBio),
                userInfo != null && !TextUtils.isEmpty(userInfo.about) ? userInfo.about : LocaleController.getString("UserBioEmpty", R.string.UserBioEmpty),
                bioRow, false));
        list.add(Item.getDiver());
        // Reporting is offered whatever the contact state.
        list.add(new Item(2, LocaleController.getString("ReportChat", R.string.ReportChat), reportContactsRow, true));
        if (user.mutual_contact) {
            list.add(new Item(2, LocaleController.getString("SharedMedia", R.string.SharedMedia), mediaRow, true));
            list.add(new Item(2, LocaleController.getString("GroupsInCommon", R.string.GroupsInCommon),
                    userInfo == null ? "0" : "" + userInfo.common_chats_count, groupRow, true));
            list.add(new Item(3, LocaleController.getString("add_black", R.string.add_black), "",
                    userBlocked, blackRow, true));

            boolean open = NotifyUtils.isOpen(user_id);
            list.add(new Item(3,
                    LocaleController.getString("MessageNotifications", R.string.MessageNotifications), "",
                    open, notifyRow, false));
            list.add(Item.getDiver());
        }
        // Non-mutual users get only the add-friend action; mutual contacts get message, secret
        // chat and share instead.
        if (!user.mutual_contact) {
            list.add(new Item(102, LocaleController.getString("add_friend", R.string.add_friend),
                    Integer.valueOf(R.drawable.add_friends_icon), addContactRow, false));
        } else {
            list.add(new Item(102, LocaleController.getString("send_msg", R.string.send_msg),
                    Integer.valueOf(R.drawable.ic_tab_message_24dp), sendMessageRow, true));
            list.add(new Item(102, LocaleController.getString("StartEncryptedChat", R.string.StartEncryptedChat),
                    Integer.valueOf(R.drawable.menu_secret), startSecretRow, true));
            list.add(new Item(102,
                    LocaleController.getString("ShareContact", R.string.ShareContact),
                    Integer.valueOf(R.drawable.share), shareContactsRow, false));
            list.add(Item.getDiver());
        }
        if (user.contact) {
            // The mutual branch already ends with a divider, so one is added here only for
            // non-mutual contacts to separate the delete row.
            if (!user.mutual_contact) list.add(Item.getDiver());
            list.add(new Item(102, LocaleController.getString("DeleteContact", R.string.DeleteContact),
                    Integer.valueOf(R.drawable.ic_ab_delete), deleteContactsRow, false));
            list.add(Item.getDiver());
        }
        return list;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.userInfoDidLoad) {
            // args[0] is treated as a boxed user id, and only this user's load triggers a rebuild.
            if ((Integer) args[0] == user_id) {
                changeList();
            }
        } else if (id == NotificationCenter.updateInterfaces) {
            changeList();
        } else if (id == NotificationCenter.mainUserInfoChanged) {
            changeList();
        } else if (id == NotificationCenter.encryptedChatCreated) {
            if (creatingChat) {
                // The chat is opened on the UI thread: other chats are closed first, then the new
                // secret chat, identified by the chat object in args[0], replaces this screen.
                AndroidUtilities.runOnUIThread(() -> {
                    getNotificationCenter().removeObserver(this, NotificationCenter.closeChats);
                    getNotificationCenter().postNotificationName(NotificationCenter.closeChats);

                    TLRPC.EncryptedChat encryptedChat = (TLRPC.EncryptedChat) args[0];
                    Bundle chatArgs = new Bundle();
                    chatArgs.putInt("enc_id", encryptedChat.id);
                    presentFragment(new ChatActivity(chatArgs), true);
                });
            }
        } else if (id == NotificationCenter.notificationsSettingsUpdated) {
            changeList();
        } else if (id == NotificationCenter.contactsDeleted) {
            // The payload must be a non-empty list of ids containing this user before anything is
            // closed.
            if (args.length > 0) {
                Object list = args[0];
                if (list instanceof List) {

                    List<Integer> user_ids = (List<Integer>) list;
                    if (!user_ids.isEmpty() && user_ids.contains(user_id)) {
                        // This only acts when this screen is on top. For a stack [MainTabs, A, B,
                        // this] of size 4, index starts at 2, the search finds MainTabs at 0, B
                        // and A are removed, and finishFragment leaves MainTabs showing. With no
                        // MainTabsActivity below, nothing is closed.
                        if (parentLayout.fragmentsStack != null && !parentLayout.fragmentsStack.isEmpty()) {
                            int index = parentLayout.fragmentsStack.size();
                            if (parentLayout.fragmentsStack.get(index - 1) == this) {
                                index -= 2;
                                int mainIndex = index;
                                while (mainIndex >= 0) {
                                    if (parentLayout.fragmentsStack.get(mainIndex) instanceof MainTabsActivity) {
                                        break;
                                    }
                                    mainIndex--;
                                }
                                // drop everything between the main tabs and this screen, then close this one
                                if (mainIndex >= 0) {
                                    while (index > mainIndex) {
                                        BaseFragment fragment = parentLayout.fragmentsStack.get(index);
                                        parentLayout.removeFragmentFromStack(fragment);
                                        index--;
                                    }
                                    finishFragment();
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        getUser();
        // Requesting the full user leads to userInfoDidLoad, which rebuilds the rows with the bio
        // and common group count.
        getMessagesController().loadFullUser(user, classGuid, true);

        // Six observers are registered here, and onFragmentDestroy removes the same six; adding
        // one here needs a matching removal there.
        getNotificationCenter().addObserver(this, NotificationCenter.contactsDeleted);
        getNotificationCenter().addObserver(this, NotificationCenter.notificationsSettingsUpdated);
        getNotificationCenter().addObserver(this, NotificationCenter.encryptedChatCreated);
        getNotificationCenter().addObserver(this, NotificationCenter.userInfoDidLoad);
        getNotificationCenter().addObserver(this, NotificationCenter.mainUserInfoChanged);
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        getNotificationCenter().removeObserver(this, NotificationCenter.contactsDeleted);
        getNotificationCenter().removeObserver(this, NotificationCenter.notificationsSettingsUpdated);
        getNotificationCenter().removeObserver(this, NotificationCenter.encryptedChatCreated);
        getNotificationCenter().removeObserver(this, NotificationCenter.userInfoDidLoad);
        getNotificationCenter().removeObserver(this, NotificationCenter.mainUserInfoChanged);
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
    }
}
