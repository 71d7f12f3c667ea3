/*
 * Shows bottom picker dialogs from the pickerview library and reports the choice through an
 * OnSelectListener. showSex builds a two-item localized list and passes it to showSinglePick,
 * which reports the chosen string and its index. showTime offers a year-month-day picker that
 * opens on January 1, 1990. showTimeYear offers a year-only picker that opens on the present. Both
 * date pickers are limited to the span from January 1970 to the moment of the call.
 */
package im.wink.app.messenger.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

public class PickViewUtils {

    /**
     * Item 0 is the localized "man" string and item 1 the "women" string, so position 0 in the
     * callback means man.
     */
    public static void showSex(Context context, PickViewUtils.OnSelectListener onSelectListener) {
        final List<String> gender = new ArrayList<>();
        gender.add(LocaleController.formatString("man", R.string.man));
        gender.add(LocaleController.formatString("women", R.string.women));
        showSinglePick(context, gender, onSelectListener);
    }

    public static void showSinglePick(Context context, final List<String> list, final PickViewUtils.OnSelectListener onSelectListener) {
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the list given to setPicker, so that list must stay unchanged
                // until a choice is made; the other two indexes go unused because only one column
                // is filled.
                if (onSelectListener != null) onSelectListener.onSingleSelect(list.get(options1), options1);
            }
        });
        // Reads colors from the named theme keys when the picker is built, so a theme change
        // afterwards does not recolor a picker already shown.
        optionsPickerBuilder.setTitleBgColor(Theme.getColor("windowBackgroundGray"));
        optionsPickerBuilder.setBgColor(Theme.getColor("windowBackgroundWhite"));
        optionsPickerBuilder.setTextColorCenter(Theme.getColor("windowBackgroundWhiteBlackText"));
        OptionsPickerView pickerView = optionsPickerBuilder.build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    public static void showTime(Context context, PickViewUtils.OnSelectListener onSelectListener) {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (onSelectListener != null) onSelectListener.onDateSelect(date);
            }
        });
        timePickerBuilder.setTitleBgColor(Theme.getColor("windowBackgroundGray"));
        timePickerBuilder.setBgColor(Theme.getColor("windowBackgroundWhite"));
        timePickerBuilder.setTextColorCenter(Theme.getColor("windowBackgroundWhiteBlackText"));
        // Calendar.set changes only year, month and day, so the preset keeps the current time of
        // day on that starting date.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(1990, Calendar.JANUARY, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, Calendar.JANUARY, 1);
        // The range ends at the moment of the call, so no later date can be chosen.
        Calendar endDate = Calendar.getInstance();
        timePickerBuilder.setRangDate(startDate, endDate);
        timePickerBuilder.setDate(selectedDate);
        // The six flags stand for year, month, day, hour, minute and second, so only the first
        // three columns appear.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        TimePickerView pickerView = timePickerBuilder.build();
        pickerView.show();
    }

    public static void showTimeYear(Context context, PickViewUtils.OnSelectListener onSelectListener) {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (onSelectListener != null) onSelectListener.onDateSelect(date);
            }
        });
        // Preselects the current moment; unlike showTime, no theme colors are applied here, so the
        // library's default colors show.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        timePickerBuilder.setRangDate(startDate, endDate);
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.setType(new boolean[]{true, false, false, false, false, false});
        TimePickerView pickerView = timePickerBuilder.build();
        pickerView.show();
    }

    /**
     * Both callbacks are empty by default, so callers override only the one that matches the
     * picker they open.
     */
    public static class OnSelectListener {
        public void onSingleSelect(String name, int position) {

        }

        public void onDateSelect(Date date) {

        }
    }
}
