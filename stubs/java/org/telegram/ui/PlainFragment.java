/** Shared base of the plain stand-in screens of the base app: an action bar title with back over a simple vertical page. */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

abstract class PlainFragment extends BaseFragment {

    PlainFragment() {
        super();
    }

    PlainFragment(Bundle args) {
        super(args);
    }

    protected abstract String screenTitle();

    /** Subclasses add their views to the page here. */
    protected void fillContent(Context context, LinearLayout content) {
    }

    @Override
    public View createView(Context context) {
        addBack();
        setBarTitle(screenTitle());
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = AndroidUtilities.dp(16);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        fillContent(context, content);
        fragmentView = scrollView;
        return fragmentView;
    }

    static TextView addText(Context context, LinearLayout content, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(0xff444444);
        textView.setText(text);
        content.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        return textView;
    }

    static EditText addEdit(Context context, LinearLayout content, String hint, String value) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(value);
        content.addView(editText, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        return editText;
    }

    static Button addButton(Context context, LinearLayout content, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        content.addView(button, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        return button;
    }
}
