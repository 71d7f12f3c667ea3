/** Stand-in for the base app's BackupImageView: shows the cached photo file of a user/chat if it exists, else the given thumb (an AvatarDrawable). */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;

import org.telegram.messenger.FileLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.tgnet.TLRPC;

public class BackupImageView extends ImageView {

    private int roundRadius;
    private final ImageReceiver imageReceiver = new ImageReceiver();

    public BackupImageView(Context context) {
        this(context, null);
    }

    public BackupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setRoundRadius(int value) {
        roundRadius = value;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public ImageReceiver getImageReceiver() {
        return imageReceiver;
    }

    /**
     * imageLocation and imageFilter are ignored and nothing is downloaded: only a User's photo
     * already in the file cache is shown, decoded on the calling thread, whereas the real view
     * loads through its ImageReceiver.
     */
    public void setImage(ImageLocation imageLocation, String imageFilter, Drawable thumb, Object parentObject) {
        TLRPC.FileLocation location = null;
        if (parentObject instanceof TLRPC.User) {
            TLRPC.User user = (TLRPC.User) parentObject;
            if (user.photo != null) {
                location = user.photo.photo_small != null ? user.photo.photo_small : user.photo.photo_big;
            }
        }
        if (location != null && setImagePath(FileLoader.getPathToAttach(location, true))) {
            return;
        }
        setImageDrawable(thumb);
    }

    /** Shows the image file at path; false when there is no such readable image. */
    public boolean setImagePath(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(roundRadius);
        setImageDrawable(drawable);
        return true;
    }
}
