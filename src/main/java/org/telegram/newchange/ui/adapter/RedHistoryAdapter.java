/*
 * Binds one points-history record per row of item_score_record: the reason text, the formatted
 * balance after the change, the creation time and the change amount. The sign and color of the
 * amount come from the adapter's type, not from the record.
 */
package org.telegram.newchange.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.wink.app.messenger.utils.DateUtils;
import im.wink.app.messenger.utils.DoubleCompare;

import java.util.List;

import org.telegram.messenger.R;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.ui.ActionBar.Theme;

/**
 * Rows of the red packet records: type 2 lists received packets (+amount, red), type -2 sent ones
 * (-amount); each row shows the reason (who / which packet), the time and the balance after it.
 */
public class RedHistoryAdapter extends BaseQuickAdapter<TLRPCNew.TL_JFHistoryList, BaseViewHolder> {

    private final int type;

    public RedHistoryAdapter(List<TLRPCNew.TL_JFHistoryList> data, int type) {
        super(R.layout.item_score_record, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TLRPCNew.TL_JFHistoryList item) {
        TextView tv_from = helper.getView(R.id.tv_from);
        TextView tv_sum = helper.getView(R.id.tv_sum);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_detail = helper.getView(R.id.tv_detail);
        tv_from.setText(item.reason);
        tv_sum.setText(DoubleCompare.getPoint2q100(item.end_points));
        // created_at is in seconds; multiplying by 1000L in long arithmetic gives milliseconds
        // without int overflow.
        tv_time.setText(DateUtils.getDateString(item.created_at * 1000L));
        // The magnitude is taken first, so a change of -250 and one of 250 both show 250; a
        // negative type prefixes "-" in the theme's black text, otherwise "+" in red.
        int amount = Math.abs(item.change_points);
        if (type < 0) {
            tv_detail.setText("-" + DoubleCompare.getPoint2q100(amount));
            tv_detail.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        } else {
            tv_detail.setText("+" + DoubleCompare.getPoint2q100(amount));
            tv_detail.setTextColor(Color.RED);
        }
    }
}
