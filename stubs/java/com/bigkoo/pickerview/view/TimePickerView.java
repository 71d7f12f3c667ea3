/**
 * Stand-in for Android-PickerView's TimePickerView: a Dialog with one NumberPicker column per field
 * switched on by the builder's type (year, month, day, hours, minutes, seconds), limited to the
 * builder's range and starting at its date; "Confirm" reports the picked Date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView extends Dialog {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(TimePickerBuilder b) {
        super(b.context);
        this.builder = b;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        start = b.startDate != null ? (Calendar) b.startDate.clone() : null;
        end = b.endDate != null ? (Calendar) b.endDate.clone() : null;
        if (b.date != null) {
            current.setTimeInMillis(b.date.getTimeInMillis());
        }
        clamp();

        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        root.addView(OptionsPickerView.createBar(b.context, b.titleBgColor, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onTimeSelect(current.getTime(), v);
                }
            }
        }));
        LinearLayout columns = new LinearLayout(b.context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            final int index = i;
            // These columns carry no unit labels, whereas the library's wheels show a unit label
            // beside each field by default.
            NumberPicker picker = new NumberPicker(b.context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    setField(index, newVal);
                }
            });
            pickers[i] = picker;
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        refreshPickers();
    }

    /** Sets one column (months shown 1-12), keeps the date inside the range and updates every column's limits. */
    private void setField(int index, int shownValue) {
        int field = FIELDS[index];
        int value = field == Calendar.MONTH ? shownValue - 1 : shownValue;
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        clamp();
        refreshPickers();
    }

    private void clamp() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** A column's limits narrow to the range only while all larger fields sit on the range's edge. */
    private void refreshPickers() {
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min;
            int max;
            if (field == Calendar.YEAR) {
                min = start != null ? start.get(Calendar.YEAR) : 1900;
                max = end != null ? end.get(Calendar.YEAR) : 2100;
            } else {
                min = current.getActualMinimum(field);
                max = current.getActualMaximum(field);
                if (atStart) {
                    min = Math.max(min, start.get(field));
                }
                if (atEnd) {
                    max = Math.min(max, end.get(field));
                }
            }
            int value = current.get(field);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            picker.setMinValue(min + offset);
            picker.setMaxValue(Math.max(min, max) + offset);
            picker.setValue(value + offset);
            picker.setWrapSelectorWheel(false);
        }
    }
}
