/*
 * A TextView, built from XML, whose text color is set at construction to the theme's gray-text
 * color.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.telegram.ui.ActionBar.Theme;

public class BgWhiteTextGrayTextView extends TextView {

    public BgWhiteTextGrayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only the text color is applied here; the background is left as the XML or default style sets
     * it.
     */
    private void init() {
        setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));

    }

}
