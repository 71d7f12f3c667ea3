package im.wink.app.messenger.utils;

import java.io.File;

public class IOUtils {

    /**
     * Size in bytes of the file at filePath; 0 for null, a missing file or a directory.
     */
    public static long getFileSize(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return 0;
        }
        File file = new File(filePath);
        // isFile is false both for a missing path and for a directory, so both give 0.
        if (!file.isFile()) {
            return 0;
        }
        return file.length();
    }
}
