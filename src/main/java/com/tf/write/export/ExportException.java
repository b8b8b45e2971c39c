package com.tf.write.export;

/**
 * Thrown when a document or a part of it cannot be exported, for example when the selection
 * cannot be copied to the clipboard.
 */
public class ExportException extends Exception {

    public ExportException(String message) {
        super(message);
    }

    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
