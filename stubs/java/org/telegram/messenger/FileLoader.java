/** Stand-in for the base app's FileLoader: picks photo sizes and maps files (photo sizes, locations) to their paths in the app cache. */
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.io.File;
import java.util.ArrayList;

public class FileLoader {

    /** The size whose longer side is closest to side, preferring sizes at least that large. */
    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        TLRPC.PhotoSize closest = null;
        int closestSide = 0;
        for (TLRPC.PhotoSize size : sizes) {
            if (size == null) {
                continue;
            }
            int currentSide = Math.max(size.w, size.h);
            if (closest == null) {
                closest = size;
                closestSide = currentSide;
            } else if (closestSide < side ? currentSide > closestSide : currentSide >= side && currentSide < closestSide) {
                closest = size;
                closestSide = currentSide;
            }
        }
        return closest;
    }

    public static File getDirectory() {
        File dir = new File(ApplicationLoader.applicationContext.getCacheDir(), "files");
        dir.mkdirs();
        return dir;
    }

    public static File getPathToAttach(TLObject attach, boolean forceCache) {
        return getPathToAttach(attach, null, forceCache);
    }

    /** The cache file of a photo size or file location ("volume_local.ext"); other objects get a per-object name. */
    public static File getPathToAttach(TLObject attach, String ext, boolean forceCache) {
        // forceCache is ignored here: every file lands in the cache folder, whereas the base app's
        // class uses it to pick that folder.
        if (attach == null) {
            return new File("");
        }
        String extension = ext != null ? ext : "jpg";
        TLRPC.FileLocation location = null;
        if (attach instanceof TLRPC.PhotoSize) {
            location = ((TLRPC.PhotoSize) attach).location;
        } else if (attach instanceof TLRPC.FileLocation) {
            location = (TLRPC.FileLocation) attach;
        }
        String name;
        if (location != null) {
            name = location.volume_id + "_" + location.local_id + "." + extension;
        } else {
            name = attach.getClass().getSimpleName() + "_" + System.identityHashCode(attach) + "." + extension;
        }
        return new File(getDirectory(), name);
    }
}
