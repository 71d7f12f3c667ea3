/*
 * A base LinearLayout that inflates a subclass-chosen layout into itself, passes the result to
 * initView, then calls initEvent. All three abstract methods run inside this constructor, before
 * any subclass field initializers or constructor body.
 */
package org.telegram.newchange.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseCustomLinearlayout extends LinearLayout {
    public BaseCustomLinearlayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        initView(getCustomView());
        initEvent();
    }

    private View getCustomView() {
        // Inflating with this as root attaches the content and returns the root, so initView
        // receives this layout itself.
        return LayoutInflater.from(getContext()).inflate(getLayoutViewId(), this);
    }

    protected abstract int getLayoutViewId();

    protected abstract void initEvent();

    protected abstract void initView(View view);
}
