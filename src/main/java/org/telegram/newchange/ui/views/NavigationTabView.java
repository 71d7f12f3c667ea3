/*
 * A horizontal RadioGroup used as a tab bar, where each addItem call appends an equally wide
 * ItemView with a tinted icon above its title. Being a RadioGroup, it keeps at most one tab
 * checked, and the ColorStateList passed in colors both text and icon by that checked state. Each
 * ItemView vertically centers its icon and text and can draw a red badge in its top-right area,
 * either as a plain dot or as a count.
 */
package org.telegram.newchange.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.graphics.drawable.DrawableCompat;

public class NavigationTabView extends RadioGroup {

    /**
     * Created lazily on the first draw, and only on KitKat and older.
     */
    private Paint mDiverPaint;

    public NavigationTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // On KitKat and older a 1px gray line is drawn along the top edge before the children, so
        // the tabs paint over it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (mDiverPaint == null) {
                mDiverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mDiverPaint.setStyle(Paint.Style.STROKE);
                mDiverPaint.setStrokeWidth(1);
                mDiverPaint.setColor(0xFF9C9C9C);
            }
            canvas.drawLine(0, 0, getWidth(), 0, mDiverPaint);
        }
        super.dispatchDraw(canvas);
    }

    @SuppressLint("RestrictedApi")
    public void addItem(int id, CharSequence title, Drawable drawable, ColorStateList colorList) {
        ItemView itemView = new ItemView(getContext());
        itemView.setId(id);
        itemView.setText(title);
        itemView.setTextColor(colorList);
        // mutate keeps the tint from reaching other users of the same drawable instance.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapDrawable, colorList);
        itemView.setCompoundDrawablesWithIntrinsicBounds(null, wrapDrawable, null, null);
        // Zero width with weight 1 splits the bar evenly; four tabs each take a quarter.
        addView(itemView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @SuppressLint("AppCompatCustomView")
    public static class ItemView extends RadioButton {

        private Paint mPointPaint;
        private Paint mNumberPaint;

        private int mContentHeightOffset;
        private float mPointSize;
        private float mPointOffsetX;
        private float mPointOffsetY;
        private float mNumberSize;
        private float mNumberOffset;

        private boolean onlyPoint;
        private boolean showPoint;

        private int mNumber;

        public ItemView(Context context) {
            super(context);
            setButtonDrawable(null);
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            // Before Lollipop no ripple is set and the default background stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                GradientDrawable mask = new GradientDrawable();
                mask.setColor(0x78FFFFFF);
                setBackground(new RippleDrawable(ColorStateList.valueOf(0x3F000000), null, mask));
            }

            mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPointPaint.setStyle(Paint.Style.FILL);
            mPointPaint.setColor(0xFFE82E2E);

            mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mNumberPaint.setStyle(Paint.Style.FILL);
            mNumberPaint.setTextAlign(Paint.Align.CENTER);
            mNumberPaint.setColor(Color.WHITE);
            mNumberPaint.setTextScaleX(0.8f);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int contentHeight = 0;
            Drawable drawable = getCompoundDrawables()[1];
            if (drawable != null) {
                // Bounds are the intrinsic size set by setCompoundDrawablesWithIntrinsicBounds in
                // addItem; an empty bounds rectangle adds nothing.
                Rect bounds = drawable.getBounds();
                contentHeight += bounds.height();
                contentHeight += getCompoundDrawablePadding();
            }
            contentHeight += getTextSize();
            contentHeight += getPaddingTop() + getPaddingBottom();
            mContentHeightOffset = (getMeasuredHeight() - contentHeight) / 2;

            float contentHeightF = contentHeight;
            mPointSize = 0.28f * contentHeightF;
            mPointOffsetX = getMeasuredWidth() * 0.5f + 0.42f * contentHeightF;
            mPointOffsetY = getMeasuredHeight() * 0.5f - 0.36f * contentHeightF;
            mNumberSize = 0.30f * contentHeightF;
            mNumberOffset = 0.36f * mNumberSize;
            mNumberPaint.setTextSize(mNumberSize);
        }

        public void setShowPoint(boolean showPoint) {
            this.showPoint = showPoint;
            this.invalidate();
        }

        /**
         * Does not invalidate, so the change shows only on the next redraw.
         */
        public void setOnlyPoint(boolean onlyPoint) {
            this.onlyPoint=onlyPoint;
        }

        public void setNumber(int number) {
            mNumber = number;
            this.invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Gravity is TOP, so the text and icon are shifted down by the offset to appear
            // centered; the badge is drawn after restoring, without that shift.
            int save = canvas.save();
            canvas.translate(0, mContentHeightOffset);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
            // In dot-only mode a fixed 12px red circle is drawn when showPoint is set, and the
            // number is ignored.
            if (onlyPoint) {
                if (showPoint) {
                    canvas.save();
                    canvas.translate(mPointOffsetX,mPointOffsetY);
                    canvas.drawCircle(0,0,12,mPointPaint);
                    canvas.drawText("", 0, mNumberOffset, mNumberPaint);
                    canvas.restore();
                }
            } else {
                // In number mode a badge appears only for positive counts, and counts above 99
                // show as "99+".
                if (mNumber > 0) {
                    canvas.save();
                    canvas.translate(mPointOffsetX, mPointOffsetY);
                    canvas.drawCircle(0, 0, mPointSize, mPointPaint);
                    canvas.drawText(mNumber > 99 ? "99+" : String.valueOf(mNumber), 0, mNumberOffset, mNumberPaint);
                    canvas.restore();
                }
            }
        }
    }

}
