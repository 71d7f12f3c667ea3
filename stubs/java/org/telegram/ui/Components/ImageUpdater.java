/**
 * Stand-in for the base app's ImageUpdater (avatar picker). The gallery is a device, so the image comes from
 * the static test hook {@link #pendingImagePath} or an ACTION_GET_CONTENT pick. It writes a small (150px) and a
 * big (800px) JPEG where FileLoader keeps local photo sizes, then calls the delegate twice: once as a preview
 * (file null) and, once the big JPEG's bytes are uploaded in 32 KB parts (upload.saveFilePart), with the
 * uploaded file; the delegate sends TL_photos_uploadProfilePhoto itself.
 */
package org.telegram.ui.Components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

public class ImageUpdater {

    public interface ImageUpdaterDelegate {
        void didUploadPhoto(TLRPC.InputFile photo, TLRPC.InputFile video, double videoStartTimestamp, String videoPath, TLRPC.PhotoSize bigSize, TLRPC.PhotoSize smallSize);
    }

    /** Test hook standing in for the gallery: when set, openMenu uses this image file at once (and clears it). */
    public static String pendingImagePath;

    static final int REQUEST_PICK_IMAGE = 13;
    private static final int UPLOAD_PART_SIZE = 32 * 1024;
    private static int lastLocalId = -100;

    public BaseFragment parentFragment;
    private final int currentAccount = UserConfig.selectedAccount;
    private ImageUpdaterDelegate delegate;

    /**
     * allowVideo is ignored and only still images are picked, so both delegate calls pass null
     * video arguments; the real ImageUpdater can also take a video avatar.
     */
    public ImageUpdater(boolean allowVideo) {
    }

    /**
     * This is empty because no camera option is offered, whereas the real picker can take the
     * photo with the camera.
     */
    public void setOpenWithFrontfaceCamera(boolean value) {
    }

    public void setDelegate(ImageUpdaterDelegate imageUpdaterDelegate) {
        delegate = imageUpdaterDelegate;
    }

    public void openMenu(boolean hasAvatar, Runnable onDeleteAvatar) {
        if (pendingImagePath != null) {
            String path = pendingImagePath;
            pendingImagePath = null;
            processBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        final Activity activity = parentFragment != null ? parentFragment.getParentActivity() : null;
        if (activity == null) {
            return;
        }
        final boolean canDelete = hasAvatar && onDeleteAvatar != null;
        String[] items = canDelete ? new String[]{"Choose from gallery", "Delete photo"} : new String[]{"Choose from gallery"};
        new android.app.AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        openGallery(activity);
                    } else {
                        onDeleteAvatar.run();
                    }
                })
                .show();
    }

    private void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    public void clear() {
        delegate = null;
        parentFragment = null;
    }

    /**
     * This is empty because the ACTION_GET_CONTENT pick asks for no runtime permission, whereas
     * the real picker handles camera and storage permission results here.
     */
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Activity activity = parentFragment != null ? parentFragment.getParentActivity() : null;
        if (activity == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap bitmap = null;
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        processBitmap(bitmap);
    }

    private void processBitmap(Bitmap bitmap) {
        if (bitmap == null || delegate == null) {
            return;
        }
        // The picture is only scaled down to each size, with none of the crop step that the real
        // picker shows before saving.
        TLRPC.PhotoSize smallSize = savePhotoSize(bitmap, 150, "s");
        TLRPC.PhotoSize bigSize = savePhotoSize(bitmap, 800, "x");
        if (smallSize == null || bigSize == null) {
            return;
        }
        ImageUpdaterDelegate d = delegate;
        // preview with the local sizes
        d.didUploadPhoto(null, null, 0, null, bigSize, smallSize);
        // the picture as an uploaded file
        upload(FileLoader.getPathToAttach(bigSize.location, true), d, bigSize, smallSize);
    }

    /** Sends the file in parts; when the server has them all, the delegate gets the InputFile naming them. */
    private void upload(File path, ImageUpdaterDelegate d, TLRPC.PhotoSize bigSize, TLRPC.PhotoSize smallSize) {
        byte[] data;
        try {
            data = Files.readAllBytes(path.toPath());
        } catch (Exception e) {
            FileLog.e(e);
            return;
        }
        TLRPC.TL_inputFile file = new TLRPC.TL_inputFile();
        file.id = Utilities.random.nextLong();
        file.parts = (data.length + UPLOAD_PART_SIZE - 1) / UPLOAD_PART_SIZE;
        file.md5_checksum = "";
        file.name = path.getName();
        AtomicInteger left = new AtomicInteger(file.parts);
        for (int i = 0; i < file.parts; i++) {
            // Every part is sent at once straight through ConnectionsManager, whereas the real
            // class hands the file to FileLoader's upload, which reports progress and failure.
            TLRPC.TL_upload_saveFilePart req = new TLRPC.TL_upload_saveFilePart();
            req.file_id = file.id;
            req.file_part = i;
            req.bytes = Arrays.copyOfRange(data, i * UPLOAD_PART_SIZE, Math.min(data.length, (i + 1) * UPLOAD_PART_SIZE));
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
                if (error != null) {
                    FileLog.e("upload part failed: " + error.text);
                } else if (left.decrementAndGet() == 0) {
                    AndroidUtilities.runOnUIThread(() -> d.didUploadPhoto(file, null, 0, null, bigSize, smallSize));
                }
            });
        }
    }

    private static synchronized int nextLocalId() {
        return lastLocalId--;
    }

    private TLRPC.PhotoSize savePhotoSize(Bitmap bitmap, int maxSide, String type) {
        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;

        TLRPC.TL_fileLocationToBeDeprecated location = new TLRPC.TL_fileLocationToBeDeprecated();
        location.dc_id = Integer.MIN_VALUE;
        location.volume_id = -System.currentTimeMillis();
        location.local_id = nextLocalId();
        location.secret = 0;
        File file = FileLoader.getPathToAttach(location, true);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 87, out);
            out.close();
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
        TLRPC.TL_photoSize size = new TLRPC.TL_photoSize();
        size.type = type;
        size.w = w;
        size.h = h;
        size.size = (int) file.length();
        size.location = location;
        return size;
    }

}
