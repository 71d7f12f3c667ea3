/*
 * Shows one year's red-packet history for a given type, paged 30 rows at a time, with totals above
 * the list. lazyInitData sets the current year and loads the first page. The adapter's load-more
 * callback sets offset to the number of rows held and loads the next page, and picking a year
 * resets offset to 0 and reloads. loadDatas shares offset with these callers: offset 0 means the
 * reply replaces the list, and any other offset means it is appended. Each reply also refreshes
 * the received count and the point sum.
 */
package org.telegram.newchange.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import im.wink.app.messenger.utils.DoubleCompare;
import im.wink.app.messenger.utils.PickViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.messanger.RedApi;
import org.telegram.newchange.tgnet.TLRPCNew;
import org.telegram.newchange.ui.adapter.RedHistoryAdapter;
import org.telegram.newchange.ui.base.LazyFragment;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.ui.Components.BackupImageView;

public class RedHistoryFragment extends LazyFragment {

    /**
     * Passed to both the adapter and RedApi.getRedHistory, so one fragment instance shows one
     * history type.
     */
    private int type;
    private int limit = 30;
    /**
     * Index of the first row to request; 0 means the next reply replaces the list instead of
     * appending to it.
     */
    private int offset = 0;
    RecyclerView recyclerView;
    RedHistoryAdapter redHistoryAdapter;
    TextView tv_year, tv_receive_num, tv_sum;
    BackupImageView backupImageView;
    private int year;
    private List<TLRPCNew.TL_JFHistoryList> lists = new ArrayList<>();

    public RedHistoryFragment(int type) {
        this.type = type;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        backupImageView = view.findViewById(R.id.iv_head);
        tv_receive_num = view.findViewById(R.id.tv_receive_num);
        tv_sum = view.findViewById(R.id.tv_sum);
        tv_year = view.findViewById(R.id.tv_year);


        ImageByteLoader.loadImage(backupImageView, AccountInstance.getInstance().getUserConfig().getCurrentUser(), 60);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        redHistoryAdapter = new RedHistoryAdapter(lists, type);

        redHistoryAdapter.setEnableLoadMore(true);
        redHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after two full pages lists holds 60 rows, so the next request asks for
                // rows starting at offset 60.
                offset = lists.size();
                loadDatas();
            }
        }, recyclerView);

        recyclerView.setAdapter(redHistoryAdapter);

        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickViewUtils.showTimeYear(mContext, new PickViewUtils.OnSelectListener() {
                    @Override
                    public void onDateSelect(Date date) {
                        super.onDateSelect(date);
                        offset = 0;
                        // A short page for the previous year may have switched load-more off, so
                        // it is turned back on before the new year loads.
                        redHistoryAdapter.setEnableLoadMore(true);
                        // Date.getYear counts years since 1900, so 1900 is added to get the
                        // calendar year that is shown and sent.
                        year = date.getYear() + 1900;
                        tv_year.setText(year + "");
                        loadDatas();
                    }
                });
            }
        });


    }


    @Override
    protected void lazyInitData() {
        offset = 0;
        year = Calendar.getInstance().get(Calendar.YEAR);
        tv_year.setText(year + "");
        loadDatas();
    }

    private void loadDatas() {
        RedApi.getRedHistory(classGuid, type, limit, offset, year,
                new HttpUtils.OnHttpResultListener<TLRPCNew.TL_JFHistoryInfo>() {
            @Override
            public void onSuccess(int code, TLRPCNew.TL_JFHistoryInfo data, int extra) {
                // A first page replaces the old rows, which also drops rows left from a previously
                // chosen year.
                if (offset == 0) {
                    lists.clear();
                }

                lists.addAll(data.list);
                // A short page (fewer than 30 items) means there is no more data, and load-more is
                // switched off until the year changes.
                if (data.list.size() < limit) {
                    redHistoryAdapter.loadMoreEnd();
                    redHistoryAdapter.setEnableLoadMore(false);
                } else {
                    redHistoryAdapter.loadMoreComplete();
                }
                redHistoryAdapter.notifyDataSetChanged();
                // The count and points are taken from every reply, later pages included, so the
                // header shows the totals from the latest response.
                tv_receive_num.setText(LocaleController.formatString("", R.string.all_receive, data.counts + ""));
                tv_sum.setText(DoubleCompare.getPoint2q100L(data.points));
            }

            @Override
            public void onFailure(int code, String msg, int extra) {
                // On failure the rows already held and offset stay as they were, and the adapter
                // shows its load-more failure state.
                redHistoryAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_receive_red;
    }
}
