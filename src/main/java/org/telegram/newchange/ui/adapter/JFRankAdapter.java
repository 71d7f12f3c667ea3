/*
 * Binds one leaderboard entry per row: the rank number, a medal icon for ranks 1 to 3, a display
 * name and the formatted points.
 */
package org.telegram.newchange.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.wink.app.messenger.utils.DoubleCompare;

import java.util.List;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.tgnet.TLRPCNew;

public class JFRankAdapter extends BaseQuickAdapter<TLRPCNew.TL_JFRankList, BaseViewHolder> {

    public JFRankAdapter(List<TLRPCNew.TL_JFRankList> data) {
        super(R.layout.item_jf_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TLRPCNew.TL_JFRankList item) {
        ImageView iv = helper.getView(R.id.iv);
        TextView tv_rank = helper.getView(R.id.tv_rank);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_score = helper.getView(R.id.tv_score);
        // Reset to INVISIBLE on every bind because rows are recycled; without it, a medal from a
        // top-three row would reappear on a lower rank. INVISIBLE keeps the icon's space, so rank
        // numbers stay aligned.
        iv.setVisibility(View.INVISIBLE);
        // For example, rank 2 shows icon_no2, while rank 4 or 0 leaves the icon invisible.
        if (item.rank == 1) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_no1);//金银铜
        } else if (item.rank == 2) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_no2);
        } else if (item.rank == 3) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_no3);
        }

        // Appending "" turns the int into text. Passing the int to setText directly would be read
        // as a string resource id.
        tv_rank.setText(item.rank + "");
        // A name stored in the entry's JSON wins over the locally cached user's name; empty JSON
        // parses to null and falls back to it.
        JSONObject jo = JSON.parseObject(item.json_content);
        tv_name.setText(jo != null && jo.containsKey("display_name") ? jo.getString("display_name") :
                UserObject.getUserName(AccountInstance.getInstance().getMessagesController().getUser(item.user_id)));
        tv_score.setText(DoubleCompare.getPoint2q100(item.points));
    }
}
