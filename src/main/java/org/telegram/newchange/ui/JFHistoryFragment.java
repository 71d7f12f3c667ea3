/*
 * Shows one type of points history as a paged list, fetching limit rows at a time from
 * RedApi.getJFHistory. The first page is requested when LazyFragment calls lazyInitData, which
 * resets the offset and the list. Each load-more request then uses the current list size as its
 * offset. Replies are appended to the shared list, and a page shorter than limit ends paging.
 */
package org.telegram.newchange.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.R;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.ui.adapter.JFHistoryAdapter;
import org.telegram.newchange.ui.base.LazyFragment;

public class JFHistoryFragment extends LazyFragment {
    RecyclerView recyclerView;

    /**
     * Page size; a reply with fewer rows than this is taken as the last page.
     */
    private  int limit =30;
    /**
     * Passed unchanged to getJFHistory; JFHistoryActivity creates fragments with 0, 1 and -1.
     */
    private int type;
    private int offset = 0;
    JFHistoryAdapter jfHistoryAdapter;
    private List<TLRPCNew.TL_JFHistoryList> lists = new ArrayList<>();

    public JFHistoryFragment(int type) {
        this.type = type;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        jfHistoryAdapter = new JFHistoryAdapter(lists);
        jfHistoryAdapter.setEnableLoadMore(true);
        jfHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                    // The offset is the number of rows already held, so after two full pages it is
                    // 60.
                    offset = lists.size();
                    loadDatas();
            }

        },recyclerView);
        recyclerView.setAdapter(jfHistoryAdapter);
    }

    @Override
    protected void lazyInitData() {
        offset = 0;
        lists.clear();
        loadDatas();
    }

    private void loadDatas() {
        RedApi.getJFHistory(classGuid, type, limit, offset, new HttpUtils.OnHttpResultListener<TLRPCNew.TL_JFHistoryInfo>() {
            @Override
            public void onSuccess(int tag, TLRPCNew.TL_JFHistoryInfo data, int state) {
                    // A reply for offset 0 replaces the list instead of adding to it, so a reload
                    // does not keep old rows.
                    if (offset == 0) {
                        lists.clear();
                    }
                    lists.addAll(data.list);
                    // With a limit of 30, a page of 12 rows marks the end and turns load-more off.
                    // A full page of 30 only completes this round; if the next page comes back
                    // empty, the end is reached then.
                    if (data.list.size() < limit) {
                        jfHistoryAdapter.loadMoreEnd();
                        jfHistoryAdapter.setEnableLoadMore(false);
                    } else {
                        jfHistoryAdapter.loadMoreComplete();
                    }
                    jfHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String error_msg, int errorCode) {
                    // Puts the adapter's load-more footer into its failed state and keeps the
                    // rows. The offset is worked out again from the list size on the next request.
                    jfHistoryAdapter.loadMoreFail();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_recyclerview;
    }
}
