/* Replacement of the outside library class com.tf.io.XFUtil: streams of XFiles through java.io. */
package com.tf.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Streams of {@link XFile}s.
 */
public class XFUtil {

    /**
     * Opens the file for writing, replacing what it holds. What is written is kept until the
     * stream is closed, and only then replaces the file, so a write that fails before it closes
     * the stream leaves the file as it was. The caller closes the stream.
     *
     * @throws FileNotFoundException when the file cannot be written
     */
    public static OutputStream getOutputStream(XFile file) throws FileNotFoundException {
        final File target = file.toFile().getAbsoluteFile();
        File folder = target.getParentFile();
        if (target.isDirectory() || (target.exists() ? !target.canWrite() : folder == null || !folder.canWrite())) {
            throw new FileNotFoundException(target.getPath() + " (cannot be written)");
        }
        return new ByteArrayOutputStream() {
            private boolean closed;

            @Override
            public void close() throws IOException {
                if (closed) {
                    return;
                }
                closed = true;
                try (OutputStream out = new FileOutputStream(target)) {
                    writeTo(out);
                }
            }
        };
    }
}
