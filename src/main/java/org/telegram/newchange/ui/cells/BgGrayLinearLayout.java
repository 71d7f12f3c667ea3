/*
 * A horizontal or vertical LinearLayout that, when inflated from XML, paints its background with
 * the theme's gray window color once.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.telegram.ui.ActionBar.Theme;

public class BgGrayLinearLayout extends LinearLayout {
    public BgGrayLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
    }
}
