/*
 * A TextView, built from XML, whose text color is set once at construction to the theme's
 * value-text color.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.telegram.ui.ActionBar.Theme;

public class ValueTextView extends TextView {


    public ValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
    }

}
