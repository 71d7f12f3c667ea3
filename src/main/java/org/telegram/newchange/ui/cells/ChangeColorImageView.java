/*
 * An ImageView that sets its image from a resource id, Drawable or Bitmap in one call and can tint
 * the result.
 */
package org.telegram.newchange.ui.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

public class ChangeColorImageView extends ImageView {

    public ChangeColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A source of any other type leaves the current image in place, and that image is the one
     * tinted below.
     */
    public void setImageSource(Object source, int color) {

        if (source instanceof Integer)
            setImageResource((Integer) source);
        else if (source instanceof Drawable)
            setImageDrawable((Drawable) source);
        else if (source instanceof Bitmap)
            setImageBitmap((Bitmap) source);

        // A color of zero means no tint; any other value wraps the shown drawable and tints it
        // with that color.
        if (color != 0) {
            Drawable wrapDrawable = DrawableCompat.wrap(getDrawable());
            DrawableCompat.setTint(wrapDrawable, color);
            setImageDrawable(wrapDrawable);
        }
    }

}
