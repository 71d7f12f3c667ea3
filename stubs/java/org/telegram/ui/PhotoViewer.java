/** Stand-in for the base app's PhotoViewer: shows a cached photo file full screen in a dialog. */
package org.telegram.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.telegram.messenger.FileLoader;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;

public class PhotoViewer {

    public static class PlaceProviderObject {
        public ImageReceiver imageReceiver;
        public int viewX;
        public int viewY;
        public View parentView;
        public ImageReceiver.BitmapHolder thumb;
        public int dialogId;
        public int size;
        public int radius;
        public float scale = 1.0f;
        public boolean canEdit;
    }

    public interface PhotoViewerProvider {
        PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation fileLocation, int index, boolean needPreview);

        void willHidePhotoViewer();

        void openPhotoForEdit(String file, String thumb, boolean isVideo);
    }

    public static class EmptyPhotoViewerProvider implements PhotoViewerProvider {
        @Override
        public PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation fileLocation, int index, boolean needPreview) {
            return null;
        }

        @Override
        public void willHidePhotoViewer() {
        }

        @Override
        public void openPhotoForEdit(String file, String thumb, boolean isVideo) {
        }
    }

    private static PhotoViewer instance;
    private Activity parentActivity;
    private Dialog dialog;

    public static synchronized PhotoViewer getInstance() {
        if (instance == null) {
            instance = new PhotoViewer();
        }
        return instance;
    }

    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    /** Opens the photo when its file is cached; false when there is nothing to show. */
    public boolean openPhoto(TLRPC.FileLocation fileLocation, PhotoViewerProvider provider) {
        if (parentActivity == null || fileLocation == null) {
            return false;
        }
        File file = FileLoader.getPathToAttach(fileLocation, true);
        Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap == null) {
            return false;
        }
        if (provider != null) {
            // The place object that the provider returns is discarded and the photo appears
            // without an opening animation, whereas the base app's viewer animates from that place
            // and returns false when none is given.
            provider.getPlaceForPhoto(null, fileLocation, 0, true);
        }
        ImageView imageView = new ImageView(parentActivity);
        imageView.setBackgroundColor(0xff000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        dialog = new Dialog(parentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (provider != null) {
                provider.willHidePhotoViewer();
            }
        });
        dialog.show();
        return true;
    }
}
