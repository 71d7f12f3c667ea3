package org.telegram.newchange.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.wink.app.messenger.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBusException;
import org.telegram.newchange.utils.NameCompareUtils;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * A page over a name list with an index by initial letter: sortByCharIndex sorts the list by name
 * (pinyin for Chinese names) and records where each letter starts; the letter bar lists the letters
 * and reports a tapped letter with its position. The page also hears its EventBus events while it
 * exists (from onFragmentCreate to onFragmentDestroy).
 */
public class CharIndexActivity extends BaseFragment {

    protected HashMap<String, Integer> charIndexMap = new HashMap<>();

    protected CharIndexActivity() {
        super();
    }

    protected CharIndexActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        try {
            EventBusUtils.register(this);
        } catch (EventBusException e) {
            // A subclass without @Subscribe methods hears nothing.
        }
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        EventBusUtils.unregister(this);
        super.onFragmentDestroy();
    }

    /**
     * Sorts data in place on a background thread and records the first position of each letter;
     * onSorted then runs on the UI thread.
     */
    protected <T> void sortByCharIndex(ArrayList<T> data, final Runnable onSorted) {
        NameCompareUtils.compare(currentAccount, data, new NameCompareUtils.OnCompareListener<T>() {
            @Override
            public void onCompleted(ArrayList<T> sorted, HashMap<String, Integer> indexMap) {
                charIndexMap = indexMap;
                if (onSorted != null) {
                    onSorted.run();
                }
            }
        });
    }

    /** Position of the first name with this letter, or -1. */
    public int getCharIndexPosition(String letter) {
        Integer position = charIndexMap.get(letter);
        return position == null ? -1 : position;
    }

    /** The letters that have names, A..Z then "#". */
    public ArrayList<String> getIndexLetters() {
        ArrayList<String> letters = new ArrayList<>(charIndexMap.keySet());
        Collections.sort(letters, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if ("#".equals(a)) {
                    return "#".equals(b) ? 0 : 1;
                }
                if ("#".equals(b)) {
                    return -1;
                }
                return a.compareTo(b);
            }
        });
        return letters;
    }

    /** A vertical bar with one tappable letter per index entry (build it after sorting). */
    protected LinearLayout createCharIndexBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        for (final String letter : getIndexLetters()) {
            TextView text = new TextView(context);
            text.setText(letter);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setGravity(Gravity.CENTER);
            text.setPadding(pad, 0, pad, 0);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCharIndexSelected(letter, getCharIndexPosition(letter));
                }
            });
            bar.addView(text);
        }
        return bar;
    }

    /** Called when a letter of the bar is tapped; subclasses scroll their list to position. */
    protected void onCharIndexSelected(String letter, int position) {
    }
}
