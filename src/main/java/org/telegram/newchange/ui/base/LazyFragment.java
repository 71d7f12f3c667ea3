package org.telegram.newchange.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page fragment that inflates getLayoutId(), hands the view to initView(view) and loads its data
 * (lazyInitData) once, the first time it is visible: on resume (pager adapters resume only the
 * current page) or when it becomes the user-visible page.
 */
public abstract class LazyFragment extends Fragment {

    /**
     * The first guid is 100001; the atomic counter keeps guids unique across all instances and
     * threads.
     */
    private static final AtomicInteger GUIDS = new AtomicInteger(100000);

    protected Context mContext;
    protected int classGuid = GUIDS.incrementAndGet();
    private boolean viewCreated;
    private boolean dataLoaded;

    protected abstract int getLayoutId();

    protected abstract void lazyInitData();

    protected void initView(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists or while the page is not resumed; such pages
        // wait for onResume.
        if (isVisibleToUser && isResumed()) {
            tryLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its data again.
        viewCreated = false;
        dataLoaded = false;
    }

    private void tryLoad() {
        // dataLoaded is set before the call, so a tryLoad reached from inside lazyInitData does
        // not load twice.
        if (viewCreated && !dataLoaded && getUserVisibleHint()) {
            dataLoaded = true;
            lazyInitData();
        }
    }
}
