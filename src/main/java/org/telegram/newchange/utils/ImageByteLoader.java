/*
 * Loads round avatars for users and chats into a BackupImageView, and opens a user's or chat's big
 * photo in PhotoViewer with a transition anchored on the avatar view. openBig builds a provider
 * whose getPlaceForPhoto reports where the avatar sits on screen, so the viewer opens from that
 * view and closes back to it. openBigUser is the entry point for a user who has a big photo.
 */
package org.telegram.newchange.utils;

import android.os.Build;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.PhotoViewer;

public class ImageByteLoader {

    /**
     * radius is used twice: converted with dp for the rounded corners, and as a raw number in the
     * filter, so a radius of 20 gives the filter "20_20". The AvatarDrawable is shown until the
     * photo loads.
     */
    public static void loadImage(BackupImageView imageView, TLRPC.User user, int radius) {
        imageView.setRoundRadius(AndroidUtilities.dp(radius));
        AvatarDrawable avatarDrawable = new AvatarDrawable(user);
        imageView.setImage(ImageLocation.getForUser(user, false), radius + "_" + radius, avatarDrawable, user);
    }

    public static void loadImage(BackupImageView imageView, TLRPC.Chat chat, int radius) {
        imageView.setRoundRadius(AndroidUtilities.dp(radius));
        AvatarDrawable avatarDrawable = new AvatarDrawable(chat);
        imageView.setImage(ImageLocation.getForChat(chat, false), radius + "_" + radius, avatarDrawable, chat);
    }

    /**
     * Does nothing unless the user has a big photo location; the chat id is passed as 0, so the
     * dialog id is the user's.
     */
    public static void openBigUser(BaseFragment mParentFragment, TLRPC.User user, BackupImageView image) {
        if (user != null && user.photo != null && user.photo.photo_big != null) {
            openBig(mParentFragment, user.photo.photo_big, image, user.id, 0);
        }
    }

    public static void openBig(BaseFragment mParentFragment, TLRPC.FileLocation bigFileLocation, BackupImageView avatarImage, int user_id, int chat_id) {
        PhotoViewer.EmptyPhotoViewerProvider provider = new PhotoViewer.EmptyPhotoViewerProvider() {
            @Override
            public PhotoViewer.PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation fileLocation, int index, boolean needPreview) {
                if (fileLocation == null) {
                    return null;
                }
                TLRPC.FileLocation photoBig = bigFileLocation;
                // The viewer's photo is matched to the big photo by local id, volume id and dc id
                // together; any other photo gets null and so no anchored transition.
                if (photoBig != null && photoBig.local_id == fileLocation.local_id &&
                        photoBig.volume_id == fileLocation.volume_id && photoBig.dc_id == fileLocation.dc_id) {
                    int coords[] = new int[2];
                    avatarImage.getLocationInWindow(coords);
                    PhotoViewer.PlaceProviderObject object = new PhotoViewer.PlaceProviderObject();
                    object.viewX = coords[0];
                    // Before Lollipop the window location includes the status bar, so its height
                    // is subtracted.
                    object.viewY = coords[1] - (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : AndroidUtilities.statusBarHeight);
                    object.parentView = avatarImage;
                    object.imageReceiver = avatarImage.getImageReceiver();
                    // Users map to a positive dialog id and chats to a negative one; with both ids
                    // 0, dialogId keeps its default.
                    if (user_id != 0) {
                        object.dialogId = user_id;
                    } else if (chat_id != 0) {
                        object.dialogId = -chat_id;
                    }
                    object.thumb = object.imageReceiver.getBitmapSafe();
                    object.size = -1;
                    object.radius = avatarImage.getImageReceiver().getRoundRadius();
                    object.scale = avatarImage.getScaleX();
                    // Editing is offered only when the photo belongs to the current account's
                    // user.
                    object.canEdit = user_id == AccountInstance.getInstance().getUserConfig().clientUserId;
                    return object;
                }
                return null;
            }

            @Override
            public void willHidePhotoViewer() {
                // Makes the avatar image visible again as the viewer closes.
                avatarImage.getImageReceiver().setVisible(true, true);
            }

            @Override
            public void openPhotoForEdit(String file, String thumb, boolean video) {
            }
        };

        // With a null location the viewer is never opened.
        if (bigFileLocation != null) {
            PhotoViewer.getInstance().setParentActivity(mParentFragment.getParentActivity());
            PhotoViewer.getInstance().openPhoto(bigFileLocation, provider);
        }
    }
}
