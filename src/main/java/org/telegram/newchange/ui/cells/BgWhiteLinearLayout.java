/*
 * A LinearLayout whose background is set to the theme's white window color when it is built in
 * code or from XML.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.telegram.ui.ActionBar.Theme;

public class BgWhiteLinearLayout extends LinearLayout {

    /**
     * Both constructors call init, so the background is applied whichever way the layout is
     * created.
     */
    public BgWhiteLinearLayout(Context context) {
        super(context);
        init();
    }

    public BgWhiteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
    }
}
