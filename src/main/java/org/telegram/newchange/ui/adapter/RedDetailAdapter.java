/*
 * Binds one claim entry per row: the claim date, the amount with its localized unit, the claimer's
 * name and avatar, and a best badge.
 */
package org.telegram.newchange.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.wink.app.messenger.utils.DateUtils;
import im.wink.app.messenger.utils.DoubleCompare;

import java.util.List;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.ui.Components.BackupImageView;

public class RedDetailAdapter extends BaseQuickAdapter<TLRPCNew.TL_RedGetedInfoBean, BaseViewHolder> {

    public RedDetailAdapter(List<TLRPCNew.TL_RedGetedInfoBean> data) {
        super(R.layout.item_packet_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TLRPCNew.TL_RedGetedInfoBean item) {
        BackupImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_best = helper.getView(R.id.iv_best);
        TextView tv_num = helper.getView(R.id.tv_num);
        TextView tv_sum = helper.getView(R.id.tv_sum);
        TextView tv_best = helper.getView(R.id.tv_best);
        // grab_time is in seconds. The long 1000L converts it to milliseconds in long arithmetic
        // before formatting.
        tv_num.setText(DateUtils.getDateMDString(item.grab_time * 1000L));
        tv_sum.setText(DoubleCompare.getPoint2q100(item.grab_points) + " " + LocaleController.getString("jifen", R.string.jifen));

        // The name and the avatar both come from the locally cached user with this user_id, which
        // is looked up separately for each.
        tv_name.setText(UserObject.getUserName(AccountInstance.getInstance().getMessagesController().getUser(item.user_id)));
        ImageByteLoader.loadImage(iv_head, AccountInstance.getInstance().getMessagesController().getUser(item.user_id), 40);
        // Only is_best == 1 shows the badge pair. Any other value hides both views with GONE,
        // which frees their space. Both are set on every bind because rows are recycled.
        if (item.is_best == 1) {
            iv_best.setVisibility(View.VISIBLE);
            tv_best.setVisibility(View.VISIBLE);
        } else {
            iv_best.setVisibility(View.GONE);
            tv_best.setVisibility(View.GONE);
        }
    }
}
