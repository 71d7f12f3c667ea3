/*
 * Shows the incoming friend-request list and lets the user accept or delete each entry. initView
 * wires a RecyclerView to a NewFriendsAdapter that holds the same list object, so later code
 * changes that list in place and then calls notifyDataSetChanged. initData clears the unread
 * badge, then fetches the apply list under a loading dialog and replaces the list contents on
 * success. initEvent reacts to adapter actions: delete and agree each call the server, delete
 * removes the row after success and agree sets show_state 6 on the entry. The action bar opens
 * NewContactActivity or closes the screen.
 */
package org.telegram.newchange.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.wink.app.messenger.bean.PointBean;
import im.wink.app.messenger.bean.UsersnewBean;
import im.wink.app.messenger.utils.EventBusUtils;
import im.wink.app.messenger.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.ui.adapter.NewFriendsAdapter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.NewContactActivity;

public class NewFriendsActivity extends BaseFragment {

    RecyclerView recyclerView;
    NewFriendsAdapter myAdapter;

    /**
     * Handed to the adapter by reference and only changed in place (clear, addAll, remove), so the
     * adapter always sees the current rows.
     */
    List<UsersnewBean> list = new ArrayList<>();
    /**
     * Menu item id for the add-friend icon; it must differ from -1, the back button id.
     */
    private int add_friends = 1;

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getParentActivity()));
        myAdapter = new NewFriendsAdapter(list);
        recyclerView.setAdapter(myAdapter);
        setBarTitle(LocaleController.getString("new_friend",R.string.new_friend));
        actionBar.createMenu().addItem(add_friends , R.mipmap.icon_adfxxhdpi);
    }

    @Override
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    /**
     * Uses myAdapter and actionBar, so initView must have run before this.
     */
    @Override
    protected void initEvent() {
        myAdapter.setOnItemActionClickListener(new NewFriendsAdapter.OnItemActionClickListener() {
            @Override
            public void onDelete(UsersnewBean userBean, int position) {
                // The loading dialog is dismissed in both callbacks, so a failed request leaves
                // the list unchanged and does not leave the dialog open.
                LoadingDialogUtils.showNoText(getParentActivity());
                FriendUtils.delFriend(userBean.getPeer_uid(), "delete apply"
                        , new HttpUtils.OnHttpResultListener() {
                    @Override
                    public void onSuccess(int code, Object data, int extra) {
                        // The row at the clicked position is removed only after the server
                        // confirms, and then the whole list is redrawn.
                        list.remove(position);
                        myAdapter.notifyDataSetChanged();
                        LoadingDialogUtils.dismissDialog_ios();
                    }

                    @Override
                    public void onFailure(int code, String msg, int extra) {
                        LoadingDialogUtils.dismissDialog_ios();
                    }
                });
            }

            @Override
            public void onAgree(UsersnewBean userBean, TLRPC.User data, int position) {

                LoadingDialogUtils.showNoText(getParentActivity());
                FriendUtils.passFriend(userBean, userBean.getApply_text(), new HttpUtils.OnHttpResultListener() {
                    @Override
                    public void onSuccess(int code, Object data, int extra) {
                        LoadingDialogUtils.dismissDialog_ios();
                        // The entry stays in the list; only its show_state changes to 6, so how an
                        // accepted request looks is decided by NewFriendsAdapter.
                        userBean.setShow_state(6);
                        myAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg, int extra) {
                        LoadingDialogUtils.dismissDialog_ios();
                    }
                });

            }

            @Override
            public void onOpenDeatil(UsersnewBean userBean, TLRPC.User data, int position) {

            }

        });
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick(){
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }else if (id == add_friends) {
                    presentFragment(new NewContactActivity());
                }
            }
        });
    }
    @Override
    protected void initData(Bundle arguments) {
        //去掉精灵图角标
        FriendUtils.setShowPoint(currentAccount, false);
        // Alongside the stored flag, a PointBean(1, false) is posted on the event bus so that
        // listeners there drop the same badge.
        EventBusUtils.post(new PointBean(1,false));
        LoadingDialogUtils.showNoText(getParentActivity());
        // The request is bound to classGuid. On success the whole list is replaced, so reloading
        // does not duplicate entries.
        FriendUtils.getApplyList(classGuid, new FriendUtils.OnResultListener<UsersnewBean>() {
            @Override
            public void onSuccess(List<UsersnewBean> objects) {
                LoadingDialogUtils.dismissDialog_ios();
                list.clear();
                list.addAll(objects);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                // On failure the list keeps what it held, which on the first load is nothing.
                LoadingDialogUtils.dismissDialog_ios();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friends;
    }

}
