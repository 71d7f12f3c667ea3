/*
 * Binds one points history entry per row: the reason, the resulting balance, the time and the
 * signed change, coloured by direction.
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

public class JFHistoryAdapter extends BaseQuickAdapter<TLRPCNew.TL_JFHistoryList, BaseViewHolder> {

    public JFHistoryAdapter(List<TLRPCNew.TL_JFHistoryList> data) {
        super(R.layout.item_score_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TLRPCNew.TL_JFHistoryList item) {
        TextView tv_from = helper.getView(R.id.tv_from);
        TextView tv_sum = helper.getView(R.id.tv_sum);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_detail = helper.getView(R.id.tv_detail);
        tv_from.setText(item.reason);
        tv_sum.setText(DoubleCompare.getPoint2q100(item.end_points));
        // created_at is in seconds. Multiplying by the long 1000L gives milliseconds in long
        // arithmetic, so values above 2,147,483 seconds do not overflow.
        tv_time.setText(DateUtils.getDateString(item.created_at * 1000L));
        // Zero and gains get a leading "+" and red text; losses get no added prefix and the
        // theme's normal text colour. A change of 0 therefore shows as "+" before the formatted
        // zero, in red.
        tv_detail.setText((item.change_points >= 0 ? "+" : "") + DoubleCompare.getPoint2q100(item.change_points));
        if (item.change_points >= 0) {
            tv_detail.setTextColor(Color.RED);
        } else {
            tv_detail.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        }
    }
}
