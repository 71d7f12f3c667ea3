/*
 * Shows the signed-in user's QR card: a white rounded panel with the avatar and name, a square QR
 * image, a tip line and a tappable copy-link label, centred over a gray background. createView
 * builds the whole view tree, then posts updateUserData to the UI thread. updateUserData fills the
 * name and avatar from getUserConfig().getCurrentUser() and calls updateUserQrCodeImage. That
 * method builds the share link, stores it in mEncodeValue and encodes it with QRBarcodeHelper. The
 * copy-link handler reads the same mEncodeValue, so the clipboard gets exactly the text the QR
 * image encodes.
 */
package org.telegram.newchange.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import im.wink.app.messenger.utils.StringUtils;

import java.io.IOException;

import org.zaldedex.android.zxing.QRBarcodeHelper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.newchange.HostContants;
import org.telegram.newchange.utils.ImageByteLoader;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

@SuppressLint("ClickableViewAccessibility")
public class UserQrCodeActivity extends BaseFragment {

    private BackupImageView avatarImage;
    private TextView nameTextView;
    private ImageView mQrCodeView;
    private TextView mTipTextView;

    /**
     * Link last encoded into the QR image. It is null until updateUserQrCodeImage has run, and the
     * copy-link click handler reads it.
     */
    private String mEncodeValue;


    public UserQrCodeActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("QrCode", R.string.user_qr_code));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the id the action bar reports for the back button set above, so tapping it
                // closes this fragment.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        // Taps on the gray area outside the panel reach this listener, which consumes them, so
        // they go no further.
        frameLayout.setOnTouchListener(new MaskTouchListener());

        LinearLayout mContainerLayout = new LinearLayout(context);
        final int container_dp16 = AndroidUtilities.dp(16);
        mContainerLayout.setPadding(container_dp16, container_dp16, container_dp16, container_dp16);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        // The card behind the panel has 8dp corners and stays white whatever the theme, so the
        // black name text below stays readable in dark themes too.
        GradientDrawable light = new GradientDrawable();
        light.setCornerRadius(AndroidUtilities.dp(8));
        light.setColor(Color.WHITE);
        mContainerLayout.setBackground(light);
        LinearLayout detailLayout = new LinearLayout(context);
        detailLayout.setOrientation(LinearLayout.HORIZONTAL);
        detailLayout.setGravity(Gravity.CENTER_VERTICAL);
        final int dp8 = AndroidUtilities.dp(8);
        detailLayout.setPadding(dp8, dp8, dp8, dp8);

        avatarImage = new BackupImageView(context);
        // A 30dp radius on a 60dp square view makes the avatar a full circle.
        avatarImage.setRoundRadius(AndroidUtilities.dp(30));
        detailLayout.addView(avatarImage, LayoutHelper.createFrame(60, 60, Gravity.START));

        nameTextView = new TextView(context);
        nameTextView.setTextColor(Color.BLACK);
        nameTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Single line with an end ellipsis, so a long name is cut short instead of wrapping and
        // making the row taller.
        nameTextView.setLines(1);
        nameTextView.setMaxLines(1);
        nameTextView.setSingleLine(true);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setGravity(Gravity.START);
        detailLayout.addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.START, 12, 0, 0, 0));

        mContainerLayout.addView(detailLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        // QRCodeImageView makes its height equal to its width, so with MATCH_PARENT width and
        // WRAP_CONTENT height it fills the panel's width as a square.
        mQrCodeView = new QRCodeImageView(context);
        mQrCodeView.setPadding(dp8, dp8, dp8, dp8);
        mContainerLayout.addView(mQrCodeView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        mTipTextView = new TextView(context);
        mTipTextView.setTextColor(0xFFC8C8C8);
        mTipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContainerLayout.addView(mTipTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        TextView copyLinkText = new TextView(context);
        copyLinkText.setTextColor(0xFF598FBA);
        copyLinkText.setGravity(Gravity.CENTER_HORIZONTAL);
        copyLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        copyLinkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        copyLinkText.setText(LocaleController.getString("ScanQrCodeCopyLink", R.string.scan_code_copy_link));
        copyLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Copies mEncodeValue as plain text. The success toast appears only when the
                // clipboard service was obtained.
                ClipData clip = ClipData.newPlainText("Info", mEncodeValue);
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(v.getContext(), LocaleController.getString("ScanQrCodeCopyLinkSuccess", R.string.scan_code_copy_link_success), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mContainerLayout.addView(copyLinkText, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        // The panel spans the width minus a 36dp margin on each side and is centred vertically by
        // Gravity.CENTER.
        frameLayout.addView(mContainerLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 36, 36, 36, 36));
        fragmentView = frameLayout;

        // Runs updateUserData on a later pass of the UI thread's queue rather than inside
        // createView itself.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                updateUserData();
            }
        });

        return fragmentView;
    }

    private void updateUserData() {
        TLRPC.User user = getUserConfig().getCurrentUser();
        nameTextView.setText(UserObject.getUserName(user));
        ImageByteLoader.loadImage(avatarImage, user, 50);
        updateUserQrCodeImage();
    }


    private void updateUserQrCodeImage() {
        Bitmap bitmap = null;
        try {
            // The username goes through StringUtils.toStringRepeatNull with "" as its second
            // argument and is then appended to the share URL. For username "alice" the encoded
            // value is getShareUrl() + "/chatwith/alice".
            final String username = StringUtils.toStringRepeatNull(getUserConfig().getCurrentUser().username, "");
            mEncodeValue = HostContants.getShareUrl() + "/chatwith/" + username;
            bitmap = QRBarcodeHelper.imageEncode(mEncodeValue);
        } catch (IOException e) {

        }
        // If encoding throws IOException, the bitmap stays null and the view keeps whatever image
        // it had, but the tip text below is still set.
        if (mQrCodeView != null && bitmap != null) {
            mQrCodeView.setImageBitmap(bitmap);
        }
        mTipTextView.setText(LocaleController.getString("ScanQrCodeTalkToMe", R.string.scan_code_talk_to_me));
    }

    /**
     * Touch listener that returns true for every event, so the view it is attached to consumes all
     * touches.
     */
    private static class MaskTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }

    }

    /**
     * ImageView that forces a square box based on its measured width.
     */
    private static class QRCodeImageView extends ImageView {

        public QRCodeImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // After the normal measure, a mismatched box takes the width for both sides: a 300x120
            // result becomes 300x300. The height is never used to shrink the width.
            if (getMeasuredWidth() != getMeasuredHeight()) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
            }
        }

    }



}
