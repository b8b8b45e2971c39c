/* Replacement of the outside library class com.tf.io.XFUtil: streams of XFiles through java.io. */
package com.tf.io;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Streams of {@link XFile}s.
 */
public class XFUtil {

    /**
     * Opens the file for writing, replacing what it holds. The caller closes the stream.
     *
     * @throws FileNotFoundException when the file cannot be opened for writing
     */
    public static OutputStream getOutputStream(XFile file) throws FileNotFoundException {
        return new FileOutputStream(file.toFile());
    }
}
