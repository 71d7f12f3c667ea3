/*
 * A PIN-style entry row: a transparent digit-only EditText fills the layout and takes the keyboard
 * input, while dispatchDraw paints the separators and one dot per typed digit over it. Every text
 * change triggers a redraw, and the finish listener gets the text each time a change leaves it
 * exactly pwdLength long. Tapping the layout focuses the input and asks for the soft keyboard.
 * initStyle can change the length, colours and sizes after construction; it re-installs the length
 * filter because the filter keeps the length it was built with.
 */
package org.telegram.newchange.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

/**
 * A row of password boxes: an invisible digit EditText takes the input; the boxes, the lines between
 * them and a dot per typed digit are drawn on top. When the last box is filled the listener gets the
 * digits.
 */
public class PayPwdEditText extends RelativeLayout {

    private EditText editText;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pwdLength = 6;
    private float dotRadius;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups are flagged as not drawing by default; clearing the flag keeps this view on
        // the full draw pass its overlay relies on.
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(dp(1));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF333333);
        dotRadius = dp(5);

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Text and background are transparent, so only the drawn dots show what was typed.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Turning off long click keeps long press from starting text selection or its menu.
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setMinHeight((int) dp(48));
        // Caps input at pwdLength, so afterTextChanged sees at most pwdLength characters and the
        // finish check can use equality.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The dot count comes from the EditText's length, so each edit has to redraw the
                // row.
                invalidate();
                // This fires on every change that leaves the text full, not just the first time it
                // fills.
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
        // The EditText fills the whole row, so a tap anywhere on it reaches the input.
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus();
            }
        });
    }

    /**
     * bgdrawable: drawable resource of the frame (0 = none); pwdlength: number of digits;
     * splitLineWidth: width of the lines between boxes in dp; splitLineColor / pwdColor: colour
     * resources (or colours) of the lines and dots; pwdSize: dot size in dp.
     */
    public void initStyle(int bgdrawable, int pwdlength, float splitLineWidth, int splitLineColor, int pwdColor, int pwdSize) {
        if (bgdrawable != 0) {
            setBackgroundResource(bgdrawable);
        }
        // Clamped to at least 1 so dispatchDraw never divides the width by zero.
        this.pwdLength = Math.max(1, pwdlength);
        // The old filter would still cap input at the previous length, so it is replaced.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.pwdLength)});
        // Keeps the separator at least one pixel wide even for a width of 0 dp.
        linePaint.setStrokeWidth(Math.max(1f, dp(splitLineWidth)));
        linePaint.setColor(resolveColor(splitLineColor));
        dotPaint.setColor(resolveColor(pwdColor));
        // A quarter of the size: pwdSize 20 gives a dot radius of dp(20) / 4, which is 5 dp.
        dotRadius = dp(pwdSize) / 4f;
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public void clearText() {
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }

    /** Focuses the input and opens the soft keyboard. */
    public void setFocus() {
        // The input is made focusable before requestFocus, which needs that to succeed.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the lines and dots sit on top of the EditText.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero and there is nothing to divide into boxes.
        if (width == 0 || height == 0) {
            return;
        }
        // Each box gets an equal share: width 600 and pwdLength 6 give 100 px cells, with lines at
        // x = 100 to 500 and dots centred at 50, 150, and so on.
        float cell = width / (float) pwdLength;
        for (int i = 1; i < pwdLength; i++) {
            float x = cell * i;
            canvas.drawLine(x, 0, x, height, linePaint);
        }
        int typed = editText.getText().length();
        // Also bounded by pwdLength, so text longer than the current box count never draws dots
        // past the last box.
        for (int i = 0; i < typed && i < pwdLength; i++) {
            canvas.drawCircle(cell * i + cell / 2f, height / 2f, dotRadius, dotPaint);
        }
    }

    /**
     * First treats the value as a colour resource id; if no such resource exists, the value itself
     * is used as the ARGB colour.
     */
    private int resolveColor(int colorOrRes) {
        try {
            return ContextCompat.getColor(getContext(), colorOrRes);
        } catch (Resources.NotFoundException e) {
            return colorOrRes;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTextFinishListener {
        void onFinish(String str);
    }
}
