/*
 * A plain view whose background is set once, when it is built from XML, to the theme's gray window
 * background color.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.ui.ActionBar.Theme;

public class BgGrayDiverView extends View {
    public BgGrayDiverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The color is read from the theme only here, so a later theme change does not repaint this
     * view.
     */
    private void init() {
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
    }
}
