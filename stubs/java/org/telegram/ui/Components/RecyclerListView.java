/** Stand-in for the base app's RecyclerListView: a RecyclerView whose rows report taps and long presses by position. */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemClick(View view, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /** Rows whose holder is not enabled ignore taps. */
    public abstract static class SelectionAdapter extends RecyclerView.Adapter {
        public abstract boolean isEnabled(RecyclerView.ViewHolder holder);
    }

    /** An adapter made of sections; flat positions are mapped to (section, row). */
    public abstract static class SectionsAdapter extends SelectionAdapter {

        public abstract int getSectionCount();

        public abstract int getCountForSection(int section);

        public abstract boolean isEnabled(int section, int row);

        public abstract int getItemViewType(int section, int position);

        public abstract Object getItem(int section, int position);

        public abstract void onBindViewHolder(int section, int position, RecyclerView.ViewHolder holder);

        public String getLetter(int position) {
            return null;
        }

        /**
         * Every lookup walks the sections from the first, whereas the real SectionsAdapter caches
         * section starts and counts.
         */
        public int getSectionForPosition(int position) {
            int start = 0;
            for (int s = 0, n = getSectionCount(); s < n; s++) {
                int count = getCountForSection(s);
                if (position < start + count) {
                    return s;
                }
                start += count;
            }
            return -1;
        }

        public int getPositionInSectionForPosition(int position) {
            int start = 0;
            for (int s = 0, n = getSectionCount(); s < n; s++) {
                int count = getCountForSection(s);
                if (position < start + count) {
                    return position - start;
                }
                start += count;
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            int count = 0;
            for (int s = 0, n = getSectionCount(); s < n; s++) {
                count += getCountForSection(s);
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder(getSectionForPosition(position), getPositionInSectionForPosition(position), holder);
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return false;
            }
            return isEnabled(getSectionForPosition(position), getPositionInSectionForPosition(position));
        }
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public RecyclerListView(Context context) {
        super(context);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Taps are wired by putting click and long-click listeners on each attached row,
                // whereas the real RecyclerListView detects them from touch events on the list
                // itself.
                bindListeners(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        rebindChildren();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        rebindChildren();
    }

    private void rebindChildren() {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            bindListeners(getChildAt(i));
        }
    }

    private boolean isRowEnabled(View view) {
        RecyclerView.ViewHolder holder = getChildViewHolder(view);
        if (holder == null || holder.getAdapterPosition() == NO_POSITION) {
            return false;
        }
        Adapter adapter = getAdapter();
        return !(adapter instanceof SelectionAdapter) || ((SelectionAdapter) adapter).isEnabled(holder);
    }

    /** Rows given the row-tap listener; a row whose adapter set its own click listener keeps it (as the base app's touch handling leaves it). */
    private final java.util.Set<View> tapRows = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<View, Boolean>());

    private void bindListeners(View view) {
        if (onItemClickListener != null && (tapRows.contains(view) || !view.hasOnClickListeners())) {
            tapRows.add(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && isRowEnabled(v)) {
                        onItemClickListener.onItemClick(v, getChildAdapterPosition(v));
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            // This replaces any long-click listener that the adapter set on the row, unlike the
            // click case above, which keeps the adapter's own listener.
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener != null && isRowEnabled(v)
                            && onItemLongClickListener.onItemClick(v, getChildAdapterPosition(v));
                }
            });
        }
    }
}
