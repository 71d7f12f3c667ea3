/** Stand-in for the base app's ImageLoader: the in-memory bitmap cache, keyed like "volume_local@filter". */
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageLoader {

    private static volatile ImageLoader Instance;

    private final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageLoader getInstance() {
        ImageLoader localInstance = Instance;
        if (localInstance == null) {
            synchronized (ImageLoader.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new ImageLoader();
                }
            }
        }
        return localInstance;
    }

    /** Moves a cached bitmap from oldKey to newKey (on the UI thread when post is set). */
    public void replaceImageInCache(final String oldKey, final String newKey, final ImageLocation newLocation, boolean post) {
        if (post) {
            // newLocation is ignored, and only the exact key moves, not its "@filter" variants as
            // in the base app's loader.
            AndroidUtilities.runOnUIThread(() -> replaceImageInCacheInternal(oldKey, newKey));
        } else {
            replaceImageInCacheInternal(oldKey, newKey);
        }
    }

    private void replaceImageInCacheInternal(String oldKey, String newKey) {
        if (oldKey == null || newKey == null) {
            return;
        }
        Bitmap bitmap = memCache.remove(oldKey);
        if (bitmap != null) {
            memCache.put(newKey, bitmap);
        }
    }
}
