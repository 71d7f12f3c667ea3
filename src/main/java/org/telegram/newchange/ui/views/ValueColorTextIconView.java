/*
 * Builds a white-background row with a text, an optional icon and an optional divider, inflated
 * from a layout into itself. The icon and divider start hidden. Callers set content with
 * setTextIcon, reveal parts with showIcon and showDiver, and recolor with setColor.
 */
package org.telegram.newchange.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import org.telegram.messenger.R;
import org.telegram.newchange.ui.cells.BgWhiteLinearLayout;
import org.telegram.newchange.ui.cells.ValueImageView;
import org.telegram.newchange.ui.cells.ValueTextView;

public class ValueColorTextIconView extends BgWhiteLinearLayout {

    private ValueTextView tv;
    private ValueImageView iv;
    private View v_diver;

    public ValueColorTextIconView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's children to this view, so the returned
        // view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.valuecolortexticon, this);
        tv = view.findViewById(R.id.tv_text);
        iv = view.findViewById(R.id.iv_icon);
        v_diver = view.findViewById(R.id.v_diver);
        showDiver(false);
        showIcon(false);
    }

    public void setTextIcon(String text, int resId) {
        this.tv.setText(text);
        this.iv.setImageResource(resId);
    }

    /**
     * Only the drawable present at call time is tinted, so call this after setTextIcon; a later
     * setTextIcon loads a fresh, untinted image. With no image set, only the text is recolored.
     */
    public void setColor(int color) {
        tv.setTextColor(color);
        Drawable icon = iv.getDrawable();
        if (icon == null)
            return;
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(icon, color);
        iv.setImageDrawable(icon);
    }

    public void showDiver(boolean show) {
        v_diver.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showIcon(boolean show) {
        iv.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
