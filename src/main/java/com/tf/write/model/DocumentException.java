package com.tf.write.model;

/**
 * An offset outside the document, or a change the document cannot make.
 */
public class DocumentException extends RuntimeException {

    public DocumentException(String message, int offset) {
        super(message + " (offset " + offset + ")");
    }
}
