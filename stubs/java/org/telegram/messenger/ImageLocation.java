/** Stand-in for the base app's ImageLocation: where a user's or chat's photo is (its file location). */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ImageLocation {

    public TLRPC.FileLocation location;

    public ImageLocation(TLRPC.FileLocation location) {
        this.location = location;
    }

    /** The small or big photo of the user; null when the user has none. */
    public static ImageLocation getForUser(TLRPC.User user, boolean big) {
        if (user == null || user.photo == null) {
            return null;
        }
        return getForLocation(big ? user.photo.photo_big : user.photo.photo_small);
    }

    /** The small or big photo of the chat; null when the chat has none. */
    public static ImageLocation getForChat(TLRPC.Chat chat, boolean big) {
        if (chat == null || chat.photo == null) {
            return null;
        }
        return getForLocation(big ? chat.photo.photo_big : chat.photo.photo_small);
    }

    public static ImageLocation getForLocation(TLRPC.FileLocation location) {
        return location != null ? new ImageLocation(location) : null;
    }

    /** The cache key of the location: "volume_local". */
    public String getKey() {
        return location.volume_id + "_" + location.local_id;
    }
}
