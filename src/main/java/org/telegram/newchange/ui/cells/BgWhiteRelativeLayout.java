/*
 * A RelativeLayout, built from XML, whose background is set once at construction to the theme's
 * white window color.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.telegram.ui.ActionBar.Theme;

public class BgWhiteRelativeLayout extends RelativeLayout {


    public BgWhiteRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The color is read from the theme only here, so it reflects the theme active at inflation
     * time.
     */
    private void init() {
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
    }


}
