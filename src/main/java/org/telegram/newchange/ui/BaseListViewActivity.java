/*
 * Provides an abstract fragment that renders a flat list of Item rows in a RecyclerListView.
 * Subclasses supply rows through getList, and the base copies them into mBaselist, the single list
 * that the adapter, the click listeners and isEnabledItem all index by position. Each Item's type
 * picks the cell class, and its tag identifies it to click handlers. changeList rebuilds mBaselist
 * and refreshes the adapter, so it must run only after createView has created listAdapter.
 */
package org.telegram.newchange.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public abstract class BaseListViewActivity extends BaseFragment {
    protected RecyclerListView listView;
    /**
     * Shared by the adapter and listeners; positions handed to subclass callbacks index into this
     * list.
     */
    public List<Item> mBaselist = new ArrayList<>();
    public ListAdapter listAdapter;

    public BaseListViewActivity() {

    }

    public BaseListViewActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        // Filled before the adapter is attached, so the first layout already sees the subclass
        // rows.
        updateRowsIds();
        FrameLayout frameLayout = new FrameLayout(context);
        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        listAdapter = new ListAdapter(context);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new RecyclerListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (getParentActivity() == null) {
                    return;
                }
                // Items with tag 0 are never forwarded to subclass handlers; dividers built with
                // getDiver always have tag 0.
                if (mBaselist.get(position).tag == 0) {
                    return;
                }
                doOnItemClickListener(view, position);

            }
        });
        listView.setOnItemLongClickListener(new RecyclerListView.OnItemLongClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                if (getParentActivity() == null) {
                    return false;
                }
                if (mBaselist.get(position).tag == 0) {
                    return false;
                }
                return doOnItemLongClickListener(view, position);
            }
        });
        // fragmentView is assigned here, so a subclass calling super.createView gets the frame
        // back and can attach its own listeners to it.
        fragmentView = frameLayout;
        frameLayout.setClickable(true);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        return true;
    }


    /**
     * If getList returns null, mBaselist is left empty rather than failing.
     */
    private void updateRowsIds() {
        mBaselist.clear();
        List<Item> list = getList();
        if (getList() != null) {
            mBaselist.addAll(list);
        }
    }

    public abstract List<Item> getList();

    public void changeList() {
        changeList(getList());
    }

    /**
     * The passed list must not be null, and listAdapter must already exist, so calling this before
     * createView throws.
     */
    public void changeList(List<Item> list) {
        mBaselist.clear();
        mBaselist.addAll(list);
        listAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        listAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(int position) {
        listAdapter.notifyItemChanged(position);
    }

    /**
     * Called for any view type other than 1 to 4. Subclasses override it to supply their own row
     * view; the base default is an empty View.
     */
    public View getCustomView(Context context, ViewGroup parent, int viewType) {
        return new View(context);
    }


    /**
     * Rows of type 1 (dividers) cannot be selected, and every other type can, whatever its tag.
     */
    public boolean isEnabledItem(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        Item item = mBaselist.get(position);
        // divider rows are not selectable
        if (item.type == 1) {
            return false;
        }
        return true;
    }

    /**
     * Binding hook for custom view types; it receives the holder's view and the row position in
     * mBaselist.
     */
    public void doDataCustomView(View parent, int position) {

    }

    public void doOnItemClickListener(View view, int position) {

    }

    public boolean doOnItemLongClickListener(View view, int position) {
        return false;
    }

    /**
     * Describes one row. type 1 gives a divider, 2 a TextCell, 3 a TextCheckCell, 4 a
     * TextDetailCell, and any other value a custom view. diver draws a separator under the cell,
     * and color, when non-zero, tints the TextCell icon.
     */
    public static class Item {
        public int type;
        public int tag;
        public String title;
        public String value;
        public boolean checked;
        public boolean diver;
        public int color;
        public Object imgId;

        public Item setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * An Integer image counts only when non-zero; any other non-null object, such as a
         * Drawable, counts as present.
         */
        public boolean imgIsEnable() {
            if (imgId instanceof Integer) {
                return ((int) imgId) == 0 ? false : true;
            }
            return imgId == null ? false : true;
        }

        /**
         * Builds a type 1 row with tag 0, which is therefore neither clickable nor selectable.
         */
        public static Item getDiver() {
            return new Item(1);
        }

        public Item(int type) {
            this.type = type;
        }

        public Item(int type, int tag) {
            this.type = type;
            this.tag = tag;
        }

        public Item(int type, int tag, boolean diver) {
            this.type = type;
            this.tag = tag;
            this.diver = diver;
        }

        public Item(int type, String title, int tag, boolean diver) {
            this.type = type;
            this.title = title;
            this.tag = tag;
            this.diver = diver;
        }

        public Item(int type, String title, String value, boolean checked, int tag, boolean diver) {
            this.type = type;
            this.title = title;
            this.value = value;
            this.checked = checked;
            this.diver = diver;
            this.tag = tag;
        }

        public Item(int type, String title, String value, int tag, boolean diver) {
            this.type = type;
            this.title = title;
            this.value = value;
            this.tag = tag;
            this.diver = diver;
        }

        /**
         * The object's runtime type decides its role: a String becomes the value, and a Drawable
         * or Integer becomes the image. Any other type is dropped silently.
         */
        public Item(int type, String title, Object obj, int tag, boolean diver) {
            this.type = type;
            if (obj instanceof String) {
                value = (String) obj;
            } else if (obj instanceof Drawable) {
                imgId = obj;
            } else if (obj instanceof Integer) {
                imgId = obj;
            }
            this.title = title;
            this.tag = tag;
            this.diver = diver;
        }

        public Item(int type, String title, Object imgId, String value, int tag, boolean diver) {
            this.type = type;
            this.imgId = imgId;
            this.value = value;
            this.title = title;
            this.tag = tag;
            this.diver = diver;
        }
    }

    private class ListAdapter extends RecyclerListView.SelectionAdapter {
        private Context mContext;

        public ListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return isEnabledItem(holder);
        }

        /**
         * Types 2, 3 and 4 get a white background. Custom views are forced to full width and
         * wrapped height.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 4:
                    view = new TextDetailCell(mContext);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
                case 1:
                    view = new ShadowSectionCell(mContext);
                    break;
                case 3:
                    view = new TextCheckCell(mContext);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
                case 2:
                    view = new TextCell(mContext);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
                default:
                    view = getCustomView(mContext, parent, viewType);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Item item = mBaselist.get(position);
            // For TextCell rows, a value together with an image picks the value-and-icon form. A
            // value alone picks text-and-value, an image alone picks text-and-icon, and otherwise
            // plain text is shown. An Integer image is treated as a resource id; anything else is
            // cast to Drawable.
            switch (holder.getItemViewType()) {
                case 1:
                    break;
                case 2:
                    TextCell textCell = (TextCell) holder.itemView;
                    textCell.setColors(Theme.key_windowBackgroundWhiteGrayIcon, Theme.key_windowBackgroundWhiteBlackText);
                    textCell.setTag(Theme.key_windowBackgroundWhiteBlackText);
                    if (!TextUtils.isEmpty(item.value) && item.imgIsEnable()) {
                        if (item.imgId instanceof Integer) {
                            textCell.setTextAndValueAndIcon(item.title, item.value, (Integer) item.imgId, item.diver);
                        } else {
                            textCell.setTextAndValueAndDrawable(item.title, item.value, (Drawable) item.imgId, item.diver);
                        }
                    } else if (!TextUtils.isEmpty(item.value)) {
                        textCell.setTextAndValue(item.title, item.value, item.diver);
                    } else if (item.imgIsEnable()) {
                        if (item.imgId instanceof Integer) {
                            textCell.setTextAndIcon(item.title, (int) item.imgId, item.diver);
                        } else {
                            textCell.setTextAndValueDrawable(item.title, (Drawable) item.imgId, item.diver);
                        }
                    } else {
                        textCell.setText(item.title, item.diver);
                    }
                    if (item.color != 0) {
                        textCell.setImageColor(item.color);
                    }
                    break;
                case 4:
                    TextDetailCell textDetailCell = (TextDetailCell) holder.itemView;
                    textDetailCell.setTextAndValue(item.title, item.value, item.diver);
                    break;
                case 3:
                    TextCheckCell textCheckCell = (TextCheckCell) holder.itemView;
                    // A non-empty value switches the check cell to its two-line form.
                    if (TextUtils.isEmpty(item.value)) {
                        textCheckCell.setTextAndCheck(item.title, item.checked, item.diver);
                    } else {
                        textCheckCell.setTextAndValueAndCheck(item.title, item.value, item.checked, true, item.diver);
                    }
                    break;
                default:
                    doDataCustomView(holder.itemView, position);
            }
        }

        @Override
        public int getItemCount() {
            return mBaselist.size();
        }

        /**
         * The view type is the Item's type, which ties onCreateViewHolder and onBindViewHolder to
         * the same numbering.
         */
        @Override
        public int getItemViewType(int i) {
            return mBaselist.get(i).type;
        }

    }
}
