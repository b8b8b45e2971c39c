/* Replacement of the outside library class com.tf.io.FileWriteService: saves a file to a location through a callback. */
package com.tf.io;

import java.io.File;
import java.io.IOException;

import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.CustomIOException;

/**
 * Saves a file to a location: the callback writes the content into the file that the location
 * and name give. Only locations on this machine can be written; no custom file system is
 * installed.
 */
public class FileWriteService {

    private static final FileWriteService INSTANCE = new FileWriteService();

    public static FileWriteService getInstance() {
        return INSTANCE;
    }

    /**
     * Has the callback write the file called name in the parent location.
     *
     * @return whether the callback wrote the file
     * @throws CustomIOException when the location is on a custom file system or the callback
     *             does not handle it
     */
    public boolean write(FileWriteCallback callback, String parentUri, String name) throws IOException {
        if (CustomFileSystem.isCustomPath(parentUri)) {
            throw new CustomIOException("No file system is installed for " + parentUri);
        }
        if (!callback.canHandle(parentUri, name)) {
            throw new CustomIOException("Cannot save " + name + " to " + parentUri);
        }
        XFile file = new XFile(new File(new XFile(parentUri).getAbsolutePath(), name).getPath());
        return callback.onFileWritten(file, parentUri, name);
    }
}
