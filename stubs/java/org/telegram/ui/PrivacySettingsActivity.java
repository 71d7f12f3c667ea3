/** Stand-in for the base app's PrivacySettingsActivity: the project's "just password" switch (PrivacySettingsActivityNew). */
package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.telegram.newchange.ui.PrivacySettingsActivityNew;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.LayoutHelper;

public class PrivacySettingsActivity extends PrivacySettingsActivityNew {

    private TextCheckCell justPasswordCell;

    public PrivacySettingsActivity() {
        super();
    }

    @Override
    public View createView(Context context) {
        addBack();
        setBarTitle("Privacy and Security");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));

        justPasswordRow = 0;
        justPasswordCell = new TextCheckCell(context);
        justPasswordCell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        justPasswordCell.setTextAndCheck("Just password", justPassword, false);
        justPasswordCell.setOnClickListener(v -> {
            justPassword = !justPassword;
            justPasswordCell.setChecked(justPassword);
            setPrivacyOnlyMode(justPassword);
        });
        layout.addView(justPasswordCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        layout.addView(new ShadowSectionCell(context), LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        fragmentView = layout;
        return fragmentView;
    }
}
