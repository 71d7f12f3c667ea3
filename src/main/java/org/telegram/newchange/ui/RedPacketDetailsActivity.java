/*
 * Shows the details of one red packet: its sender, how many shares and points have been claimed,
 * the claim list, and the current user's own share when they have one. go serialises a
 * RedPacketBean to JSON in the fragment arguments. initData reads eid, access_hash and msg back
 * from that JSON and requests the detail through RedApi, whose reply goes to showDetail.
 * showDetail refills the list shared with the adapter and fills the header views. The screen hides
 * the action bar, uses its own back and cancel views, and links to JFActivity and
 * RedPacketRecordActivity.
 */
package org.telegram.newchange.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.wink.app.messenger.bean.RedPacketBean;
import im.wink.app.messenger.utils.DoubleCompare;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.ui.adapter.RedDetailAdapter;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BackupImageView;

public class RedPacketDetailsActivity extends BaseFragment implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_content, tv_not_receive, tv_record, tv_sum, tv_name, tv_cancel;
    LinearLayout ll_detail, ll_sum;
    BackupImageView iv_head1;
    /**
     * Together with access_hash, identifies the packet in the detail request; both are set only
     * from the JSON argument.
     */
    private long eid;
    private long access_hash;

    RecyclerView recyclerView;

    /**
     * Shared with RedDetailAdapter by reference, so showDetail changes it in place before
     * notifying.
     */
    List<TLRPCNew.TL_RedGetedInfoBean> list = new ArrayList<>();
    RedDetailAdapter redDetailAdapter;

    public RedPacketDetailsActivity(Bundle args) {
        super(args);
    }


    /**
     * The bean travels as a JSON string under the key json, which initData parses back with the
     * same library.
     */
    public static void go(BaseFragment baseFragment, RedPacketBean redPacketBean) {
        Bundle args = new Bundle();
        args.putString("json", JSON.toJSONString(redPacketBean));
        baseFragment.presentFragment(new RedPacketDetailsActivity(args));
    }

    @Override
    public boolean showActionBar() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        // With no action bar shown, the status bar gets this fixed color.
        return Color.parseColor("#F75D4E");
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        tv_record = view.findViewById(R.id.tv_record);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_name = view.findViewById(R.id.tv_name);
        tv_content = view.findViewById(R.id.tv_content);
        tv_sum = view.findViewById(R.id.tv_sum);
        ll_detail = view.findViewById(R.id.ll_detail);
        iv_back = view.findViewById(R.id.iv_back);
        tv_not_receive = view.findViewById(R.id.tv_not_receive);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        iv_head1 = view.findViewById(R.id.iv_head1);
        ll_sum = view.findViewById(R.id.ll_sum);

        recyclerView = view.findViewById(R.id.rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(getParentActivity()));
        redDetailAdapter = new RedDetailAdapter(list);
        recyclerView.setAdapter(redDetailAdapter);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tv_cancel.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        ll_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // ll_detail is made visible by showDetail when the current user appears in the claim list.
        switch (v.getId()) {
            case R.id.ll_detail:
                presentFragment(new JFActivity());
                break;
            case R.id.iv_back:
            case R.id.tv_cancel:
                finishFragment();
                break;
            case R.id.tv_record:
                presentFragment(new RedPacketRecordActivity());
                break;

        }
    }

    private void showDetail(TLRPCNew.TL_RedGetedInfo data) {
        // A null reply leaves the screen as initView built it.
        if (data == null) {
            return;
        }
        list.clear();
        if (data.grab_list != null) {
            list.addAll(data.grab_list);
        }
        redDetailAdapter.notifyDataSetChanged();
        ImageByteLoader.loadImage(iv_head1, getMessagesController().getUser(data.from_uid), 40);
        tv_name.setText(LocaleController.formatString("", R.string.packet_from, UserObject.getUserName(getMessagesController().getUser(data.from_uid))));
        // Claims are scanned for the current user's id; the first match sets the sum and shows
        // ll_sum and ll_detail, and with no match both keep the visibility they had.
        if (data.grab_list != null) {
            for (TLRPCNew.TL_RedGetedInfoBean redInfo : data.grab_list) {
                if (getUserConfig().getClientUserId() == redInfo.user_id) {
                    tv_sum.setText(DoubleCompare.getPoint2q100(redInfo.grab_points));
                    ll_sum.setVisibility(View.VISIBLE);
                    ll_detail.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // Claimed amounts are totals minus remainders. Example: total_count 10 and remain_count 3
        // give 7/10, and the points are shown the same way, as claimed over total.
        tv_not_receive.setText(LocaleController.formatString("", R.string.get_totle_score, (data.total_count - data.remain_count) + "/" + data.total_count, DoubleCompare.getPoint2q100(data.total_points - data.remain_points)
                + "/" + DoubleCompare.getPoint2q100(data.total_points)));

    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        // eid, access_hash and msg are read only from arguments. When it is null, the
        // detail request is sent with eid and access_hash at 0.
        if (arguments != null) {
            String json = arguments.getString("json");
            JSONObject object = JSON.parseObject(json);
            eid = object.getLong("eid");
            access_hash = object.getLong("access_hash");
            tv_content.setText(object.getString("msg"));
        }

        // The reply goes straight to showDetail; on failure the header and list stay unfilled.
        RedApi.getRedDetail(classGuid, eid, access_hash, new HttpUtils.OnHttpResultListener<TLRPCNew.TL_RedGetedInfo>() {
            @Override
            public void onSuccess(int code, TLRPCNew.TL_RedGetedInfo data, int extra) {
                showDetail(data);
            }

            @Override
            public void onFailure(int code, String msg, int extra) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_detail;
    }

}
