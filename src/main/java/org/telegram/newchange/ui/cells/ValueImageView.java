/*
 * An ImageView that tints its drawable with the theme's value-text color, both at XML inflation
 * and after each setImageResource call.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import org.telegram.ui.ActionBar.Theme;

public class ValueImageView extends ImageView {


    public ValueImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A new resource replaces the tinted wrapper with an untinted drawable, so the tint is applied
     * again.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        init();
    }

    private void init() {
        Drawable drawable = getDrawable();
        // With no src in XML or an empty resource there is nothing to tint.
        if (drawable == null)
            return;
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
        setImageDrawable(wrapDrawable);
    }
}
