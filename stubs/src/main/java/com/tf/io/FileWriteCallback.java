/* Replacement of the outside library interface com.tf.io.FileWriteCallback: writes a file for the FileWriteService. */
package com.tf.io;

import java.io.IOException;

/**
 * Writes the content of a file when {@link FileWriteService} saves to a location.
 */
public interface FileWriteCallback {

    /** Tells whether this callback writes the file name in the parent location. */
    boolean canHandle(String parentUri, String name);

    /** Writes the content into the file; returns true when it was written. */
    boolean onFileWritten(XFile file, String parentUri, String name) throws IOException;
}
