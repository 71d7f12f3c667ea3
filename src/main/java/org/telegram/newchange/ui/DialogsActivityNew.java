/*
 * Adds a "+" menu to the chat list's action bar and sends taps on its entries to screens for new
 * groups, contacts, scanning, channels, secret chats and mass-send groups. addIconAdd registers
 * the sub-item ids that otherMenuClick switches on, and it must run before showOrHideIconAdd has
 * any effect. The class reads list settings by viewing itself as a DialogsActivity, using
 * initialDialogsType to pick the title and to tell the groups and channels filters apart. Each
 * resume also runs a notification check against the host activity.
 */
package org.telegram.newchange.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import im.wink.app.messenger.utils.NotificationsUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionIntroActivity;
import org.telegram.ui.ChannelCreateActivity;
import org.telegram.ui.ContactsActivity;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.GroupCreateActivity;

public class DialogsActivityNew extends BaseFragment {

    public DialogsActivityNew(){
        super();
    }

    public DialogsActivityNew(Bundle args){
        super(args);
    }

    /**
     * Casts this object to DialogsActivity, so construction throws ClassCastException unless the
     * runtime instance is a DialogsActivity. isDialogsType and setActinBarTitle read
     * initialDialogsType through this field.
     */
    DialogsActivity      dialogsActivity = (DialogsActivity) (Object) this;

    /**
     * Menu id of the "+" button itself, kept apart from the 10001–10007 and 99999 ids of its
     * sub-items.
     */
    protected int add_item = 999;
    protected ActionBarMenuItem addItem;

    public void addIconAdd(ActionBarMenu menu){

        // Only an instance with isFromMainTab set gets the button; otherwise addItem stays null,
        // which showOrHideIconAdd checks for.
        if (isFromMainTab) {
            {
//添加+
            {
                addItem = menu.addItemWithWidth(add_item, R.drawable.menu_add, AndroidUtilities.dp(54));

                addItem.addSubItem(10001, R.drawable.menu_groups, LocaleController.getString("NewGroup", R.string.NewGroup));
                addItem.addSubItem(10002, R.drawable.menu_contacts, LocaleController.getString("AddContactTitle", R.string.AddContactTitle));
                addItem.addSubItem(10003, R.drawable.menu_qr_code, LocaleController.getString("menu_scavenging", R.string.menu_scavenging));
                addItem.addSubItem(10005, R.drawable.menu_broadcast, LocaleController.getString("NewChannel", R.string.NewChannel));
                addItem.addSubItem(10006, R.drawable.menu_secret, LocaleController.getString("NewSecretChat", R.string.NewSecretChat));
                addItem.addSubItem(10007, R.drawable.menu_groups, LocaleController.getString("new_mass_msg", R.string.new_mass_msg));
                // Debug builds get one more entry, id 99999, which otherMenuClick sends to
                // TestActivity before it reaches its switch.
                if (BuildVars.DEBUG_VERSION) {
                    addItem.addSubItem(99999, R.drawable.menu_groups, "Test");
                }
            }
            }
        }
    }

    public void showOrHideIconAdd(boolean isShow){
        // addItem is null until addIconAdd has run on a main-tab instance, so the call does
        // nothing before then.
        if(addItem!=null) {
            addItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles the sub-item ids registered in addIconAdd; any id the switch does not match does
     * nothing.
     */
    public void otherMenuClick(int id){
        if (id == 99999) {
            TestActivity.toTestActivity(this);
            return;
        }
        switch (id) {
            case 10001: {
                Bundle args = new Bundle();
                presentFragment(new GroupCreateActivity(args), false);
                break;
            }
            case 10002: {
                presentFragment(new SearchActivityNew());
                break;
            }
            case 10003: {
                ScavengingActivity.scan(getBaseFragment());
                break;
            }
            case 10004:{
                presentFragment(new UserQrCodeActivity(null));
                break;
            }
            case 10005: {
                // The "channel_intro" flag makes the intro screen appear once: the first tap shows
                // ActionIntroActivity and saves the flag with a synchronous commit, and later taps
                // open ChannelCreateActivity at step 0. Debug builds always show the intro.
                SharedPreferences preferences = MessagesController.getGlobalMainSettings();
                if (!BuildVars.DEBUG_VERSION && preferences.getBoolean("channel_intro", false)) {
                    Bundle args = new Bundle();
                    args.putInt("step", 0);
                    presentFragment(new ChannelCreateActivity(args));
                } else {
                    presentFragment(new ActionIntroActivity(ActionIntroActivity.ACTION_TYPE_CHANNEL_CREATE));
                    preferences.edit().putBoolean("channel_intro", true).commit();
                }
                break;
            }
            case 10006: {
                Bundle args = new Bundle();
                // Flags passed to ContactsActivity by key: onlyUsers, createSecretChat and
                // destroyAfterSelect set, allowBots and allowSelf cleared.
                args.putBoolean("onlyUsers", true);
                args.putBoolean("destroyAfterSelect", true);
                args.putBoolean("createSecretChat", true);
                args.putBoolean("allowBots", false);
                args.putBoolean("allowSelf", false);

                presentFragment(new ContactsActivity(args), false);
                break;
            }
            case 10007: {
                Bundle args = new Bundle();
                // mass-send group
                args.putInt("chatType", 99);
                presentFragment(new GroupCreateActivity(args), false);
                break;
            }
        }
    }

    /**
     * True only for initialDialogsType 5 or 6, the two types that setActinBarTitle gives the
     * channels and groups titles.
     */
    public boolean isDialogsType() {
        return dialogsActivity.initialDialogsType == 5 || dialogsActivity.initialDialogsType == 6;
    }

    public void setActinBarTitle(){
        // Type 6 gets the groups title and type 5 the channels title; any other type leaves the
        // action bar title as it was.
        if(dialogsActivity.initialDialogsType == 6) {
            actionBar.setTitle(LocaleController.getString("FilterGroups", R.string.FilterGroups));
        }else if(dialogsActivity.initialDialogsType == 5){
            actionBar.setTitle(LocaleController.getString("FilterChannels", R.string.FilterChannels));
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, after the base class has done its own resume handling.
        super.onResume();
        NotificationsUtils.checkNotify(getParentActivity());
    }
}
