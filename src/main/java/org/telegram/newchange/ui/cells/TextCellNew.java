/*
 * A FrameLayout that can carry a small red dot drawn just after the text of a SimpleTextView.
 * Calls must come in order: addPoint creates the dot view, which setShowRedPoint, pointMeasureSpec
 * and pointLayout all use. pointMeasureSpec must run before pointLayout, because the layout reads
 * the dot's measured size.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.SimpleTextView;

public class TextCellNew extends FrameLayout {
    private TextView point;
    /**
     * The dot is visible whenever this value is positive; zero or a negative value hides it but
     * keeps its space.
     */
    private int mIsShowRedPoint;

    public int isShowRedPoint() {
        return mIsShowRedPoint;
    }

    public void setShowRedPoint(int isShowRedPoint) {
        mIsShowRedPoint = isShowRedPoint;
        point.setBackgroundResource(R.drawable.red_point);
        point.setVisibility(mIsShowRedPoint > 0 ? VISIBLE : INVISIBLE);
    }

    public TextCellNew(Context context) {
        super(context);
    }

    public void addPoint() {
        point = new TextView(getContext());
        point.setTextColor(getResources().getColor(R.color.colorfff));
        point.setGravity(Gravity.CENTER);
        point.setTextSize(9);
        addView(point);
    }

    public void pointLayout(int bottom, SimpleTextView textView) {
        // Centers the dot vertically between 0 and bottom; with bottom 48 and an 8px dot, top is
        // 20.
        int top = (bottom - point.getMeasuredHeight()) / 2;
        // Text starts 71dp from the left in left-to-right layouts and 24dp in right-to-left ones.
        // The dot's left edge is that start plus the text width plus 5dp. At density 1 with a
        // 100px text, it spans 176 to 184.
        int textStart = AndroidUtilities.dp(!LocaleController.isRTL ? 71 : 24);
        point.layout(textView.getTextWidth() + textStart + AndroidUtilities.dp(5), top, textStart + textView.getTextWidth() + point.getMeasuredWidth() + AndroidUtilities.dp(5), top + point.getMeasuredHeight());
    }

    public void pointMeasureSpec() {
        // The dot is forced to an exact 8dp square, whatever its text would need.
        point.measure(MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(8), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(8), MeasureSpec.EXACTLY));
    }
}
