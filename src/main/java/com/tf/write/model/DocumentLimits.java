/*
 * Declares the read, remove, position, listener and element-tree operations of a document; the
 * four default methods only forward to getText and remove, so an implementation supplies those and
 * gets the other names for free.
 */
package com.tf.write.model;

import com.tf.write.model.event.DocumentChangeListener;

/**
 * A text document with its element tree: text, positions, changes and listeners.
 */
public interface DocumentLimits {

    /**
     * The number of characters, without the newline that ends the last paragraph.
     */
    int getLength();

    String getText(int offset, int length) throws DocumentException;

    void getText(int offset, int length, TextBuffer text) throws DocumentException;

    void remove(int offset, int length) throws DocumentException;

    Position2 createPosition(int offset) throws DocumentException;

    void addDocumentListener(DocumentChangeListener listener);

    void removeDocumentListener(DocumentChangeListener listener);

    Element getRootElement();

    Element[] getElements();

    Object getProperty(Object key);

    /**
     * Gives the same result as the buffer form of getText, so an implementation that overrides
     * getText changes this too.
     */
    default void copyText(int offset, int length, TextBuffer text) throws DocumentException {
        getText(offset, length, text);
    }

    default void readText(int offset, int length, TextBuffer text) throws DocumentException {
        getText(offset, length, text);
    }

    default String getTextRange(int offset, int length) throws DocumentException {
        return getText(offset, length);
    }

    /**
     * Forwards to remove, so removeText gets the same range checks and events that remove has.
     */
    default void removeText(int offset, int length) throws DocumentException {
        remove(offset, length);
    }
}
