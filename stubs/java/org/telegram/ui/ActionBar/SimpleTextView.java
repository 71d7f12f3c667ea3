/** Stand-in for the base app's SimpleTextView: a single-line text view that reports the width of its text. */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

public class SimpleTextView extends android.widget.TextView {

    public SimpleTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Width in pixels of the current text as drawn with this view's paint. */
    public int getTextWidth() {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return 0;
        }
        return (int) Math.ceil(getPaint().measureText(text, 0, text.length()));
    }
}
