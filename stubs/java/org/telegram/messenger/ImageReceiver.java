/** Stand-in for the base app's ImageReceiver: holds the bitmap an image view shows, its corner radius and visibility. */
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.view.View;

public class ImageReceiver {

    public static class BitmapHolder {
        public Bitmap bitmap;

        public BitmapHolder(Bitmap b) {
            bitmap = b;
        }

        public boolean isRecycled() {
            return bitmap == null || bitmap.isRecycled();
        }
    }

    private View parentView;
    private Bitmap bitmap;
    private int roundRadius;
    private boolean visible = true;

    public ImageReceiver() {
    }

    public ImageReceiver(View view) {
        parentView = view;
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The shown bitmap, or null when there is none. */
    public BitmapHolder getBitmapSafe() {
        return bitmap != null && !bitmap.isRecycled() ? new BitmapHolder(bitmap) : null;
    }

    public void setRoundRadius(int value) {
        roundRadius = value;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setVisible(boolean value, boolean invalidate) {
        if (visible == value) {
            return;
        }
        visible = value;
        if (invalidate && parentView != null) {
            parentView.invalidate();
        }
    }
}
