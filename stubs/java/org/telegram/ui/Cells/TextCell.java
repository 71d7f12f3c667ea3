/** Stand-in for the base app's TextCell: icon, text and value in one 48dp row, with the project's red point (TextCellNew). */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.newchange.ui.cells.TextCellNew;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.ActionBar.Theme;

public class TextCell extends TextCellNew {

    private final SimpleTextView textView;
    private final TextView valueTextView;
    private final ImageView imageView;
    private final ImageView valueImageView;
    private boolean needDivider;
    private final Paint dividerPaint = new Paint();

    public TextCell(Context context) {
        super(context);
        textView = new SimpleTextView(context);
        // Text, value and divider colours are fixed here; the base app takes them from the theme.
        textView.setTextColor(0xff222222);
        textView.setTextSize(16);
        addView(textView);

        valueTextView = new TextView(context);
        valueTextView.setTextColor(0xff8a8a8a);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueTextView.setSingleLine(true);
        valueTextView.setEllipsize(TextUtils.TruncateAt.END);
        valueTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(valueTextView);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(imageView);

        valueImageView = new ImageView(context);
        valueImageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(valueImageView);

        addPoint();
        dividerPaint.setColor(0xffe0e0e0);
        setWillNotDraw(false);
    }

    public SimpleTextView getTextView() {
        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = AndroidUtilities.dp(48);
        int textLeft = textLeft();
        valueTextView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width / 2 - AndroidUtilities.dp(23)), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(20), MeasureSpec.AT_MOST));
        int valueWidth = valueTextView.getVisibility() == GONE ? 0 : valueTextView.getMeasuredWidth();
        textView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - textLeft - AndroidUtilities.dp(29) - valueWidth), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(20), MeasureSpec.AT_MOST));
        imageView.measure(MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(24), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        valueImageView.measure(MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(40), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        pointMeasureSpec();
        setMeasuredDimension(width, height + (needDivider ? 1 : 0));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        int width = right - left;
        int textLeft = textLeft();
        int y = (height - textView.getMeasuredHeight()) / 2;
        textView.layout(textLeft, y, textLeft + textView.getMeasuredWidth(), y + textView.getMeasuredHeight());

        y = (height - valueTextView.getMeasuredHeight()) / 2;
        int valueRight = width - AndroidUtilities.dp(23);
        valueTextView.layout(valueRight - valueTextView.getMeasuredWidth(), y, valueRight, y + valueTextView.getMeasuredHeight());

        y = (height - imageView.getMeasuredHeight()) / 2;
        int x = AndroidUtilities.dp(21);
        imageView.layout(x, y, x + imageView.getMeasuredWidth(), y + imageView.getMeasuredHeight());

        y = (height - valueImageView.getMeasuredHeight()) / 2;
        valueImageView.layout(valueRight - valueImageView.getMeasuredWidth(), y, valueRight, y + valueImageView.getMeasuredHeight());

        pointLayout(height, textView);
    }

    private int textLeft() {
        return AndroidUtilities.dp(imageView.getVisibility() == VISIBLE ? 71 : 21);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(imageView.getVisibility() == VISIBLE ? 68 : 20), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, dividerPaint);
        }
    }

    public void setColors(String icon, String text) {
        textView.setTextColor(Theme.getColor(text));
        if (icon != null) {
            imageView.setColorFilter(Theme.getColor(icon), PorterDuff.Mode.SRC_IN);
        }
    }

    public void setImageColor(int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private void bind(String text, String value, boolean divider) {
        textView.setText(text);
        setContentDescription(value != null ? text + " " + value : text);
        valueTextView.setText(value);
        valueTextView.setVisibility(value != null ? VISIBLE : GONE);
        needDivider = divider;
        requestLayout();
        invalidate();
    }

    public void setText(String text, boolean divider) {
        imageView.setVisibility(GONE);
        valueImageView.setVisibility(GONE);
        bind(text, null, divider);
    }

    public void setTextAndIcon(String text, int resId, boolean divider) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
        valueImageView.setVisibility(GONE);
        bind(text, null, divider);
    }

    public void setTextAndValue(String text, String value, boolean divider) {
        imageView.setVisibility(GONE);
        valueImageView.setVisibility(GONE);
        bind(text, value, divider);
    }

    public void setTextAndValueAndIcon(String text, String value, int resId, boolean divider) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
        valueImageView.setVisibility(GONE);
        bind(text, value, divider);
    }

    public void setTextAndValueAndDrawable(String text, String value, Drawable drawable, boolean divider) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(VISIBLE);
        valueImageView.setVisibility(GONE);
        bind(text, value, divider);
    }

    /** The drawable is shown at the row's end, where the value would be. */
    public void setTextAndValueDrawable(String text, Drawable drawable, boolean divider) {
        imageView.setVisibility(GONE);
        valueImageView.setImageDrawable(drawable);
        valueImageView.setVisibility(VISIBLE);
        bind(text, null, divider);
    }
}
