/*
 * Builds the main settings list and routes taps on it to the matching settings screens. getList
 * sets the row order: a profile header with view type 101, then rows of type 2 grouped by
 * dividers. Each row carries a tag, one of the row fields below, and doOnItemClickListener
 * dispatches on that tag, never on the row's position. doDataCustomView binds the header to the
 * current user's record and adds its own tap targets. Three notification observers are added in
 * onFragmentCreate and removed in onFragmentDestroy, and each fires a list refresh. onResume
 * refetches data from the server and writes the points text into the row whose tag is jifenRow.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.wink.app.messenger.bean.UserInfo2Bean;
import im.wink.app.messenger.utils.ClipboardUtils;
import im.wink.app.messenger.utils.DoubleCompare;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.MenuDrawable;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.CallLogActivity;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.DataSettingsActivity;
import org.telegram.ui.FiltersSetupActivity;
import org.telegram.ui.LanguageSelectActivity;
import org.telegram.ui.NotificationsSettingsActivity;
import org.telegram.ui.PrivacySettingsActivity;
import org.telegram.ui.SessionsActivity;
import org.telegram.ui.StickersActivity;
import org.telegram.ui.ThemeActivity;

public class SettingNewActivity extends BaseListViewActivity implements NotificationCenter.NotificationCenterDelegate {

    public SettingNewActivity() {
        super();
    }

    public SettingNewActivity(Bundle args) {
        super(args);
    }


    /**
     * Tags for the rows, not adapter positions: dividers and the header also take positions, so
     * only these values tie a row to its action. They must stay distinct, because
     * doOnItemClickListener takes the first matching branch.
     */
    private int userInfoRow = 1;
    private int jifenRow = 2;
    private int inviteCodeRow = 3;
    private int scanRow = 4;
    private int privacyRow = 5;
    private int notificationRow = 6;
    private int dataRow = 7;
    private int chatRow = 8;
    private int languageRow = 9;
    private int filtersRow = 10;
    private int devicesRow = 11;
    private int aboutRow = 12;
    private int recentCallRow = 13;
    private int collectRow = 14;
    private int stickerRow = 15;

    /**
     * Static, so the last fetched result stays reachable from other classes after this screen
     * closes; set only in onResume's success callback.
     */
    public static UserInfo2Bean userInfo2Bean;

    @Override
    public View createView(Context context) {
        // The back slot shows a menu icon, and its id -1 opens the drawer through parentLayout;
        // nothing happens while parentLayout is null.
        actionBar.setBackButtonDrawable(new MenuDrawable());
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    if (parentLayout != null) {
                        parentLayout.getDrawerLayoutContainer().openDrawer(false);
                    }
                }
            }
        });

        return super.createView(context);
    }

    @Override
    public void doOnItemClickListener(View view, int position) {
        // The tag is read from the row's Item, so rows can be moved or inserted in getList without
        // changing this dispatch.
        int tag = mBaselist.get(position).tag;
        if (tag == userInfoRow) { //1 个人信息
            presentFragment(new UserInfoActivity());
        } else if (tag == jifenRow) {// 积分

            presentFragment(new JFActivity());

        } else if (tag == inviteCodeRow) {//undo 邀请码


        } else if (tag == privacyRow) {
            presentFragment(new PrivacySettingsActivity());

        } else if (tag == notificationRow) {
            presentFragment(new NotificationsSettingsActivity());

        } else if (tag == dataRow) {
            presentFragment(new DataSettingsActivity());

        } else if (tag == chatRow) {
            presentFragment(new ThemeActivity(ThemeActivity.THEME_TYPE_BASIC));

        } else if (tag == languageRow) {
            presentFragment(new LanguageSelectActivity());

        } else if (tag == filtersRow) {
            presentFragment(new FiltersSetupActivity());

        } else if (tag == devicesRow) {
            presentFragment(new SessionsActivity(0));

        } else if (tag == scanRow) {

            ScavengingActivity.scan(this.getBaseFragment());
        } else if (tag == aboutRow) {
            presentFragment(new AboutAppActivity());

        } else if (tag == recentCallRow) { //最近通话

            presentFragment(new CallLogActivity());

        } else if (tag == collectRow) { //收藏
            //发送给自己

            Bundle args = new Bundle();
            // Passing the user's own id as user_id opens the chat with oneself.
            args.putInt("user_id", getUserConfig().getClientUserId());
            presentFragment(new ChatActivity(args));

        } else if (tag == stickerRow) { //贴纸

            presentFragment(new StickersActivity(0));
        }
    }

    @Override
    public View getCustomView(Context context, ViewGroup parent, int viewType) {
        View view;
        // View type 101 is the profile header from getList; every other type is built by the base
        // class.
        if (viewType == 101) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.setting_header, parent, false);
            view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        } else {
            view = super.getCustomView(context, parent, viewType);
        }
        return view;
    }


    @Override
    public boolean isEnabledItem(RecyclerView.ViewHolder holder) {
        // getAdapterPosition returns -1 for a holder that is being removed; such a row is not enabled.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int viewType = mBaselist.get(position).type;

        // 1: divider, 101: header
        if (viewType == 1 || viewType == 101) {
            return false;
        }

        return true;
    }


    @Override
    public void doDataCustomView(View convertView, final int position) {
        // Only the header needs custom binding; other row types return without changes.
        if (mBaselist.get(position).type == 101) {
            // A tap on the header block goes through the same dispatch as a list tap; this
            // position's tag is userInfoRow, so it opens UserInfoActivity.
            convertView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOnItemClickListener(v, position);
                }
            });

            final BackupImageView iv_head = convertView.findViewById(R.id.iv_head);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            tv_name.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            TextView tv_id = convertView.findViewById(R.id.tv_id);
            ImageView iv_er = convertView.findViewById(R.id.iv_er);
            // The current user's record feeds the avatar, the name and the id line.
            final TLRPC.User user = getMessagesController().getUser(getUserConfig().getClientUserId());
            ImageByteLoader.loadImage(iv_head, user, 60);
            tv_name.setText(UserObject.getUserName(user));
            // Builds the id text. A username of "alice" gives aite "@alice" and s "POP ID：@alice";
            // a null username leaves aite as just "@".
            String aite = "@";
            if (user.username != null) {
                aite += user.username;
            }
            String s = "POP ID：" + aite;

            SpannableString spannableString = new SpannableString(s);
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
            // Colours the characters from index 6 of s up to its end with the value-text colour.
            spannableString.setSpan(foreSpan, 6, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            tv_id.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
            tv_id.setText(spannableString);

            iv_er.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presentFragment(new UserQrCodeActivity(null));
                }
            });
            // Copied into a final local so the click listener can capture it; tapping the id
            // copies the "@"-prefixed name, without the "POP ID：" prefix.
            final String finalAite = aite;
            tv_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtils.copy(getParentActivity(), finalAite);
                }
            });


            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar is also passed as the view that the large image opens from.
                    ImageByteLoader.openBigUser(getBaseFragment(), user, iv_head);
                }
            });
        }
    }

    @Override
    public List<Item> getList() {
        // The order of adds here sets the on-screen order, with the header at position 0. Each
        // type 2 row gets a title, an icon and its tag, and every icon is tinted with the gray
        // icon colour.
        List<Item> itemList = new ArrayList<>();

        itemList.add(new Item(101, userInfoRow));//个人信息条

        itemList.add(Item.getDiver());

        Item itemJf = new Item(2, LocaleController.getString("my_jifen", R.string.my_jifen), R.drawable.menu_jifen, jifenRow, true);
        itemJf.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemJf);

        Item itemScan = new Item(2, LocaleController.getString("menu_scavenging", R.string.menu_scavenging), R.drawable.menu_qr_code, scanRow, false);
        itemScan.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemScan);

        itemList.add(Item.getDiver());

        Item itemRecentCalls = new Item(2, LocaleController.getString("recentCalls", R.string.recentCalls), R.drawable.ic_call, recentCallRow, true);
        itemRecentCalls.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemRecentCalls);

        Item itemSavedMessages = new Item(2, LocaleController.getString("SavedMessages", R.string.SavedMessages), R.drawable.chats_saved, collectRow, true);
        itemSavedMessages.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemSavedMessages);

        Item itemFilters = new Item(2, LocaleController.getString("Filters", R.string.Filters), R.drawable.menu_folders, filtersRow, true);
        itemFilters.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemFilters);

        Item itemStickers = new Item(2, LocaleController.getString("StickersName", R.string.StickersName), R.drawable.msg_sticker, stickerRow, false);
        itemStickers.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemStickers);

        itemList.add(Item.getDiver());

        Item itemPrivacy = new Item(2, LocaleController.getString("PrivacySettings", R.string.PrivacySettings), R.drawable.menu_secret, privacyRow, true);
        itemPrivacy.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemPrivacy);

        Item itemNotifications = new Item(2, LocaleController.getString("NotificationsAndSounds", R.string.NotificationsAndSounds), R.drawable.menu_notifications, notificationRow, true);
        itemNotifications.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemNotifications);

        Item itemData = new Item(2, LocaleController.getString("DataSettings", R.string.DataSettings), R.drawable.menu_data, dataRow, true);
        itemData.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemData);

        Item itemAppearance = new Item(2, LocaleController.getString("Appearance", R.string.Appearance), R.drawable.menu_chats, chatRow, true);
        itemAppearance.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemAppearance);

        Item itemLanguage = new Item(2, LocaleController.getString("Language", R.string.Language), R.drawable.menu_language, languageRow, true);
        itemLanguage.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemLanguage);

        Item itemDevices = new Item(2, LocaleController.getString("Devices", R.string.Devices), R.drawable.menu_devices, devicesRow, false);
        itemDevices.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemDevices);

        itemList.add(Item.getDiver());

        Item itemAbout = new Item(2, LocaleController.getString("gy_wink", R.string.gy_wink), R.drawable.menu_help, aboutRow, false);
        itemAbout.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon));
        itemList.add(itemAbout);





        return itemList;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // A userInfoDidLoad refresh is limited to events whose first argument is the current
        // user's id; the other two events always refresh the list.
        if (id == NotificationCenter.userInfoDidLoad) {
            int uid = (Integer) args[0];
            if (uid == getUserConfig().getClientUserId()) {
                notifyDataSetChanged();
            }
        } else if (id == NotificationCenter.updateInterfaces || id == NotificationCenter.mainUserInfoChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // Asks for the current user's full record under this screen's classGuid; its arrival can
        // come back as userInfoDidLoad, which refreshes the header.
        getMessagesController().loadFullUser(getUserConfig().getCurrentUser(), classGuid, true);
        // These three observers match the three removals in onFragmentDestroy; adding or dropping
        // one here needs the same change there.
        getNotificationCenter().addObserver(this, NotificationCenter.userInfoDidLoad);
        getNotificationCenter().addObserver(this, NotificationCenter.mainUserInfoChanged);
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume so the points figure stays current. Only the first row tagged
        // jifenRow is updated, and only that position is redrawn. On failure the row keeps its
        // previous value.
        FriendUtils.getUserInfo2(classGuid, new HttpUtils.OnHttpResultListener<UserInfo2Bean>() {
            @Override
            public void onSuccess(int requestCode, UserInfo2Bean data, int code) {
                userInfo2Bean = data;
                for (int i = 0; i < mBaselist.size(); i++) {
                    Item item = mBaselist.get(i);
                    if (item.tag == jifenRow) {
                        // The text shown as this row's value is the formatted pts value followed
                        // by the localized "jifen" word.
                        item.value = DoubleCompare.getPoint2q100(userInfo2Bean.getPts()) + " " + LocaleController.getString("jifen", R.string.jifen);
                        notifyDataSetChanged(i);
                        break;
                    }
                }

            }

            @Override
            public void onFailure(int requestCode, String msg, int code) {

            }
        });
    }

    @Override
    public void onFragmentDestroy() {
        // Removes the same three observers that onFragmentCreate added.
        super.onFragmentDestroy();
        getNotificationCenter().removeObserver(this, NotificationCenter.userInfoDidLoad);
        getNotificationCenter().removeObserver(this, NotificationCenter.mainUserInfoChanged);
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
    }

}
