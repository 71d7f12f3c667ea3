/**
 * Stand-in for the base app's ContactsAdapter, on top of the project's ContactsAdapterNew: section 0 holds the
 * action rows (setTextAndIcon) and the sort row, then one section per initial with the contacts of
 * ContactsController sorted by NameCompareUtils (pinyin-aware initials).
 */
package org.telegram.ui.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.ui.adapter.ContactsAdapterNew;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.newchange.utils.NameCompareUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class ContactsAdapter extends ContactsAdapterNew {

    public static final int TYPE_ACTION = 0;
    public static final int TYPE_SORT = 1;
    public static final int TYPE_USER = 2;

    private final Context context;
    private final int currentAccount;
    private final boolean showActions;
    private final ArrayList<String> letters = new ArrayList<>();
    private final HashMap<String, ArrayList<TLRPC.User>> usersByLetter = new HashMap<>();

    public ContactsAdapter(Context context, int account, boolean showActions) {
        this.context = context;
        this.currentAccount = account;
        this.showActions = showActions;
    }

    /** Re-reads the contacts and sorts them off the UI thread; the list updates when done. */
    public void reload() {
        ArrayList<TLRPC.TL_contact> contacts = new ArrayList<>(ContactsController.getInstance(currentAccount).contacts);
        int selfId = UserConfig.getInstance(currentAccount).getClientUserId();
        for (int i = contacts.size() - 1; i >= 0; i--) {
            TLRPC.TL_contact contact = contacts.get(i);
            if (contact.user_id == selfId || MessagesController.getInstance(currentAccount).getUser(contact.user_id) == null) {
                contacts.remove(i);
            }
        }
        // Builds the letter sections itself from this sorted list, and always by initial; the
        // app's adapter takes the sections ContactsController already keeps and, when sorting by
        // last seen, shows one list ordered by online time instead of letter sections.
        NameCompareUtils.compare(currentAccount, contacts, (data, indexMap) -> {
            ArrayList<Map.Entry<String, Integer>> starts = new ArrayList<>(indexMap.entrySet());
            Collections.sort(starts, (a, b) -> Integer.compare(a.getValue(), b.getValue()));
            letters.clear();
            usersByLetter.clear();
            int next = 0;
            String letter = "#";
            for (int i = 0; i < data.size(); i++) {
                while (next < starts.size() && starts.get(next).getValue() <= i) {
                    letter = starts.get(next).getKey();
                    next++;
                }
                TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(data.get(i).user_id);
                if (user == null) {
                    continue;
                }
                ArrayList<TLRPC.User> list = usersByLetter.get(letter);
                if (list == null) {
                    list = new ArrayList<>();
                    usersByLetter.put(letter, list);
                    letters.add(letter);
                }
                list.add(user);
            }
            notifyDataSetChanged();
        });
    }

    private int firstUserSection() {
        return showActions ? 1 : 0;
    }

    @Override
    public int getSectionCount() {
        return firstUserSection() + letters.size();
    }

    @Override
    public int getCountForSection(int section) {
        if (showActions && section == 0) {
            return actionCount;
        }
        int index = section - firstUserSection();
        if (index < 0 || index >= letters.size()) {
            return 0;
        }
        return usersByLetter.get(letters.get(index)).size();
    }

    @Override
    public boolean isEnabled(int section, int row) {
        if (showActions && section == 0) {
            return row != sortRow;
        }
        return true;
    }

    @Override
    public int getItemViewType(int section, int position) {
        if (showActions && section == 0) {
            return position == sortRow ? TYPE_SORT : TYPE_ACTION;
        }
        return TYPE_USER;
    }

    @Override
    public Object getItem(int section, int position) {
        if (showActions && section == 0) {
            return null;
        }
        int index = section - firstUserSection();
        if (index < 0 || index >= letters.size()) {
            return null;
        }
        ArrayList<TLRPC.User> list = usersByLetter.get(letters.get(index));
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public String getLetter(int position) {
        int index = getSectionForPosition(position) - firstUserSection();
        return index >= 0 && index < letters.size() ? letters.get(index) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view;
        if (viewType == TYPE_ACTION) {
            view = new TextCell(context);
            view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        } else if (viewType == TYPE_SORT) {
            TextView header = new TextView(context);
            header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            header.setTextColor(0xff8a8a8a);
            header.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
            int pad = AndroidUtilities.dp(8);
            header.setPadding(AndroidUtilities.dp(21), pad, pad, pad);
            view = header;
        } else {
            view = new UserRow(context);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerListView.Holder(view);
    }

    @Override
    public void onBindViewHolder(int section, int position, RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type == TYPE_ACTION) {
            setTextAndIcon((TextCell) holder.itemView, position);
        } else if (type == TYPE_SORT) {
            ((TextView) holder.itemView).setText(onlySortContacts ? "Sorted by name" : "Sorted by last seen time");
        } else {
            TLRPC.User user = (TLRPC.User) getItem(section, position);
            UserRow row = (UserRow) holder.itemView;
            row.letterView.setText(position == 0 ? letters.get(section - firstUserSection()) : "");
            row.nameView.setText(UserObject.getUserName(user));
            if (user != null) {
                ImageByteLoader.loadImage(row.avatarView, user, 21);
            }
        }
    }

    /** A contact row: initial (first row of a section only), avatar and name. */
    static class UserRow extends LinearLayout {
        final TextView letterView;
        final BackupImageView avatarView;
        final TextView nameView;

        UserRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            int pad = AndroidUtilities.dp(8);
            setPadding(0, pad, pad, pad);
            letterView = new TextView(context);
            letterView.setGravity(Gravity.CENTER);
            letterView.setTypeface(Typeface.DEFAULT_BOLD);
            letterView.setTextColor(0xff3a8ed1);
            addView(letterView, LayoutHelper.createLinear(44, LayoutHelper.WRAP_CONTENT));
            avatarView = new BackupImageView(context);
            addView(avatarView, LayoutHelper.createLinear(42, 42));
            nameView = new TextView(context);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            nameView.setTextColor(0xff222222);
            nameView.setSingleLine(true);
            nameView.setPadding(AndroidUtilities.dp(12), 0, 0, 0);
            addView(nameView, LayoutHelper.createLinear(0, LayoutHelper.WRAP_CONTENT, 1f));
        }
    }
}
