/* Replacement of the outside library class com.tf.io.XFile: a file path over java.io.File. */
package com.tf.io;

import java.io.File;
import java.net.URI;

/**
 * A file given by a path or a "file:" URL.
 */
public class XFile {

    private final File file;

    public XFile(String path) {
        File f;
        if (path != null && path.regionMatches(true, 0, "file:", 0, 5)) {
            try {
                f = new File(URI.create(path.replace(" ", "%20")));
            } catch (IllegalArgumentException e) {
                // not a well-formed URL: take what follows the scheme as the path
                f = new File(path.substring(5));
            }
        } else {
            f = new File(path);
        }
        this.file = f;
    }

    /** The file this path names. */
    File toFile() {
        return file;
    }

    public boolean exists() {
        return file.exists();
    }

    /** True when the file can be written: an existing writable file, or a new file in a writable folder. */
    public boolean canWrite() {
        if (file.exists()) {
            return file.canWrite();
        }
        File folder = file.getAbsoluteFile().getParentFile();
        return folder != null && folder.canWrite();
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    /** The length in bytes, 0 for a file that does not exist. */
    public long length() {
        return file.length();
    }
}
