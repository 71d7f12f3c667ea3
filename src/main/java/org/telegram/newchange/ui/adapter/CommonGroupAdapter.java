/*
 * Binds one chat per row of R.layout.item_common_group: the avatar through ImageByteLoader, the
 * chat title and a status line. Broadcast channels show a subscriber count and every other chat
 * shows a member count. When the count is 0, a fallback label is chosen instead.
 */
package org.telegram.newchange.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.BackupImageView;

public class CommonGroupAdapter extends BaseQuickAdapter<TLRPC.Chat, BaseViewHolder> {

    public CommonGroupAdapter(List<TLRPC.Chat> data) {
        super(R.layout.item_common_group, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TLRPC.Chat item) {
        BackupImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_count = helper.getView(R.id.tv_count);
        ImageByteLoader.loadImage(iv_head, item, 40);
        tv_title.setText(item.title);
        String status = "";
        if (item != null) {
            // Only a channel that is not a megagroup counts as a broadcast here; megagroups take
            // the group branch below.
            if (ChatObject.isChannel(item) && !item.megagroup) {
                if (item.participants_count != 0) {
                    status = LocaleController.formatPluralString("Subscribers", item.participants_count);
                } else {
                    // With no count, an empty or null username picks the lowercased private label,
                    // and any username picks the public one.
                    if (TextUtils.isEmpty(item.username)) {
                        status = LocaleController.getString("ChannelPrivate", R.string.ChannelPrivate).toLowerCase();
                    } else {
                        status = LocaleController.getString("ChannelPublic", R.string.ChannelPublic).toLowerCase();
                    }
                }
            } else {
                if (item.participants_count != 0) {
                    status = LocaleController.formatPluralString("Members", item.participants_count);
                } else if (item.has_geo) {
                    status = LocaleController.getString("MegaLocation", R.string.MegaLocation);
                } else {
                    if (TextUtils.isEmpty(item.username)) {
                        status = LocaleController.getString("MegaPrivate", R.string.MegaPrivate).toLowerCase();
                    } else {
                        status = LocaleController.getString("MegaPublic", R.string.MegaPublic).toLowerCase();
                    }
                }
            }
        }
        tv_count.setText(status);
    }
}
