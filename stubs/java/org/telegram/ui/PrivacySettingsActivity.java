/**
 * Stand-in for the base app's PrivacySettingsActivity: the project's "just password" switch (PrivacySettingsActivityNew)
 * and the Payment Password row, which opens SetPayPwdActivity to set the password or change it (haspayp from user info 2).
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import im.wink.app.messenger.bean.UserInfo2Bean;
import im.wink.app.messenger.utils.ToastUtils;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.newchange.messanger.FriendUtils;
import org.telegram.newchange.messanger.HttpUtils;
import org.telegram.newchange.ui.PrivacySettingsActivityNew;
import org.telegram.newchange.ui.SetPayPwdActivity;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.LayoutHelper;

public class PrivacySettingsActivity extends PrivacySettingsActivityNew {

    private TextCheckCell justPasswordCell;

    public PrivacySettingsActivity() {
        super();
    }

    /**
     * Only two rows are built here, as plain views; the base app's screen shows its full set of
     * privacy and security rows in a scrolling list.
     */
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

        TextCell payPasswordCell = new TextCell(context);
        payPasswordCell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        payPasswordCell.setText(LocaleController.getString("pay_pwd", R.string.pay_pwd), false);
        payPasswordCell.setOnClickListener(v -> FriendUtils.getUserInfo2(classGuid, new HttpUtils.OnHttpResultListener<UserInfo2Bean>() {
            @Override
            public void onSuccess(int requestCode, UserInfo2Bean data, int code) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("haspayp", data.isHaspayp());
                presentFragment(new SetPayPwdActivity(bundle));
            }

            @Override
            public void onFailure(int requestCode, String msg, int code) {
                ToastUtils.show(getParentActivity(), msg);
            }
        }));
        layout.addView(payPasswordCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        layout.addView(new ShadowSectionCell(context), LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        fragmentView = layout;
        return fragmentView;
    }
}
