/*
 * Lists the groups shared with one user, loaded page by page. initData reads user_id from the
 * arguments and requests the first page. Each response is applied on the UI thread and advances
 * the max_id cursor, and the adapter's load-more callback requests the next page until a short
 * page ends paging.
 */
package org.telegram.newchange.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.ui.adapter.CommonGroupAdapter;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;

/**
 * 共同群聊
 */
public class CommonGroupsActivity extends BaseFragment {

    private RecyclerView recyclerView;
    private CommonGroupAdapter adapter;

    /**
     * Paging cursor: 0 means the first page. Afterwards it holds the id of the last chat received,
     * and the next request starts from there.
     */
    private int max_id;
    private int user_id;
    /**
     * Page size; a response shorter than this ends paging.
     */
    private int count = 50;
    private List<TLRPC.Chat> list = new ArrayList<>();

    public CommonGroupsActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View view) {
        setBarTitle(LocaleController.getString("GroupsInCommon", R.string.GroupsInCommon));
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getParentActivity()));
        setAdapter();
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        max_id = 0;
        // The arguments must carry "user_id"; if it is missing, getInt yields 0.
        user_id = arguments.getInt("user_id");
        loadDatas();
    }

    /**
     * Creates the adapter once, bound to the same list instance that responses fill. Later calls
     * only refresh it.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new CommonGroupAdapter(list);
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadDatas();
                }
            }, recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the shared list, which matches what the adapter shows
                    // because both use the same instance.
                    Bundle args = new Bundle();
                    args.putInt("chat_id", list.get(position).id);
                    presentFragment(new ChatActivity(args));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadDatas() {
        TLRPC.TL_messages_getCommonChats req = new TLRPC.TL_messages_getCommonChats();
        req.limit = count;
        req.max_id = max_id;
        req.user_id = getMessagesController().getInputUser(user_id);
        int reqId = getConnectionsManager().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                // The response is handled on the UI thread because it touches the list and the
                // adapter.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            TLRPC.messages_Chats res = (TLRPC.messages_Chats) response;
                            // A first-page response replaces the list. This only happens while
                            // max_id is still 0, so later pages append.
                            if (max_id == 0) {
                                list.clear();
                            }
                            list.addAll(res.chats);
                            if (res.chats.size() > 0) {
                                // Example: a page of 50 ending with chat id 900 sets max_id to
                                // 900, and the next request asks from there. An empty page leaves
                                // the cursor unchanged.
                                max_id = res.chats.get(res.chats.size() - 1).id;
                            }
                            // Example: 30 results against a count of 50 means no more pages, so
                            // load-more is ended and disabled.
                            if (res.chats.size() < count) {
                                adapter.loadMoreEnd();
                                adapter.setEnableLoadMore(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                            setAdapter();
                        } else {
                            // On error the cursor is untouched, so a retry of load-more repeats
                            // the same page.
                            adapter.loadMoreFail();
                        }
                    }
                });
            }
        });
        // Binds the request to this fragment's guid so it is tied to the fragment's lifetime.
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_recyclerview;
    }
}
