/**
 * Stand-in for Android-PickerView's OptionsPickerView: a Dialog with one NumberPicker column over the
 * items (shown by toString()); "Confirm" reports the picked index to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends Dialog {

    private final OptionsPickerBuilder builder;
    private final NumberPicker picker;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        root.addView(createBar(builder.context, builder.titleBgColor, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (OptionsPickerView.this.builder.listener != null && !items.isEmpty()) {
                    OptionsPickerView.this.builder.listener.onOptionsSelect(picker.getValue(), 0, 0, v);
                }
            }
        }));
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Only the single-column form of setPicker exists in this stub; the library also has overloads
     * that take linked second- and third-level lists for extra columns.
     */
    public void setPicker(List<T> optionsItems) {
        items = optionsItems != null ? optionsItems : new ArrayList<T>();
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            // Each item is shown through String.valueOf here; the library first uses
            // getPickerViewText() when the item implements its IPickerViewData interface, and
            // falls back to toString() only otherwise.
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    /** The title bar shared by both pickers: "Cancel" on the left, "Confirm" on the right. */
    static View createBar(Context context, int bgColor, final Dialog dialog, View.OnClickListener onConfirm) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(bgColor);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        TextView cancel = new TextView(context);
        cancel.setText("Cancel");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirm = new TextView(context);
        confirm.setText("Confirm");
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setGravity(Gravity.END);
        confirm.setOnClickListener(onConfirm);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return bar;
    }
}
