/*
 * Lists friend requests, one UsersnewBean per row, and turns row gestures into calls on a single
 * OnItemActionClickListener. A tap opens details. A long press asks for confirmation in a
 * LoadingDialogUtils dialog before reporting a delete. The accept control reports an agree.
 * convert sets the avatar, name and request text, and, from the bean's show state, either the
 * accept control or a status label. None of these paths changes the list itself here.
 */
package org.telegram.newchange.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.wink.app.messenger.bean.UsersnewBean;
import im.wink.app.messenger.utils.LoadingDialogUtils;

import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.newchange.utils.OnCustomClickListener;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;

public class NewFriendsAdapter extends BaseQuickAdapter<UsersnewBean, BaseViewHolder> {

    /**
     * The same list object passed to the base adapter, kept so the click handlers can look up the
     * bean by position.
     */
    List<UsersnewBean> list;
    /**
     * May be null; every gesture checks it and does nothing when no listener is set.
     */
    OnItemActionClickListener onItemActionClickListener;
    public NewFriendsAdapter(List<UsersnewBean> data) {
        super(R.layout.item_new_friend, data);
        this.list = data;
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                LoadingDialogUtils dialogUtils = new LoadingDialogUtils(mContext);
                dialogUtils.message(LocaleController.getString("sure_delete", R.string.sure_delete));
                dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        if (onItemActionClickListener != null) {
                            // position is the one captured at the long press, not read again when
                            // the dialog is confirmed.
                            onItemActionClickListener.onDelete(list.get(position), position);
                        }
                    }
                });
                dialogUtils.show();
                // Consumed, so the tap handler does not also open the details.
                return true;
            }
        });

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onItemActionClickListener != null) {
                    onItemActionClickListener.onOpenDeatil(list.get(position), list.get(position).getUser(), position);
                }
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UsersnewBean item) {
        // Background and name colour are read from the theme on each bind, so rows follow a theme
        // change once they are rebound.
        helper.itemView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        BackupImageView iv = helper.getView(R.id.iv_head);
        ImageByteLoader.loadImage(iv, item.getUser(), 35);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        TextView tv_mark = helper.getView(R.id.tv_mark);
        TextView tv_acc = helper.getView(R.id.tv_acc);
        tv_mark.setText(item.getApply_text());
        tv_name.setText(UserObject.getUserName(item.getUser()));
        // Only ShowState_WaitMeAudit shows the accept control; the other known states show a fixed
        // status label, and any other value shows the waiting label.
        switch (item.getShow_state()) {
            // Every branch sets the visibility of both tv_acc and tv_state, because a recycled row
            // would otherwise keep the controls of the request it showed before.
            case TLRPCNew.TL_GetApplyList.ShowState_WaitMeAudit:
                helper.setVisible(R.id.tv_acc, true);
                helper.setVisible(R.id.tv_state, false);
                helper.setText(R.id.tv_state, "");
                break;
            case TLRPCNew.TL_GetApplyList.ShowState_PeerIgnored:
                helper.setVisible(R.id.tv_acc, false);
                helper.setVisible(R.id.tv_state, true);
                helper.setText(R.id.tv_state, LocaleController.getString("other_hulue", R.string.other_hulue));
                break;
            case TLRPCNew.TL_GetApplyList.ShowState_MeIgnored:
                helper.setVisible(R.id.tv_acc, false);
                helper.setVisible(R.id.tv_state, true);
                helper.setText(R.id.tv_state, LocaleController.getString("has_Ignore", R.string.has_Ignore));
                break;
            case TLRPCNew.TL_GetApplyList.ShowState_PeerAgreed:
            // Agreement by either side shows the same added label.
            case TLRPCNew.TL_GetApplyList.ShowState_MeAgreed:
                helper.setVisible(R.id.tv_acc, false);
                helper.setVisible(R.id.tv_state, true);
                helper.setText(R.id.tv_state, LocaleController.getString("has_added", R.string.has_added));
                break;
            default:
                helper.setVisible(R.id.tv_acc, false);
                helper.setVisible(R.id.tv_state, true);
                helper.setText(R.id.tv_state, LocaleController.getString("wait_vetri", R.string.wait_vetri));
                break;
        }

        // A fresh listener is attached on each bind, so it closes over this row's item; the
        // position is read from the holder at tap time.
        tv_acc.setOnTouchListener(new OnCustomClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemActionClickListener != null) {
                    onItemActionClickListener.onAgree(item, item.getUser(), helper.getAdapterPosition());
                }
            }
        });
    }


    /**
     * Replaces any earlier listener; passing null turns all three callbacks off.
     */
    public void setOnItemActionClickListener(OnItemActionClickListener onItemActionClickListener) {
        this.onItemActionClickListener = onItemActionClickListener;
    }

    /**
     * Receives row gestures. onAgree and onOpenDeatil also get the request's user, taken from the
     * bean's getUser().
     */
    public interface OnItemActionClickListener {
        void onAgree(UsersnewBean bean, TLRPC.User user, int position);

        void onDelete(UsersnewBean bean, int position);

        void onOpenDeatil(UsersnewBean bean, TLRPC.User user, int position);
    }
}
