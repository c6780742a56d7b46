/*
 * Thin file helpers: a plain-file check, and creation of a file's parent directories before
 * writing.
 */
package unnamed;

import java.io.File;

public class FileUtils {
    public static boolean isFile(File file) {
        return file.isFile();
    }

    /**
     * Creates every missing directory above file, so a stream can then be opened on it.
     */
    public static void createParentDirs(File file) {
        File parent = file.getParentFile();
        // A bare file name has no parent, so nothing is created.
        if (parent != null) {
            parent.mkdirs();
        }
    }
}
