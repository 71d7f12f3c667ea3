/*
 * An EditText whose background is replaced, once at XML inflation, by the theme's flat gray window
 * color.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import org.telegram.ui.ActionBar.Theme;

public class BgGrayEditText extends EditText {
    public BgGrayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Replacing the background with a solid color drops the default underline drawable that an
     * EditText otherwise shows.
     */
    private void init() {
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
    }
}
