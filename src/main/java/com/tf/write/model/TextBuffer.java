package com.tf.write.model;

import java.text.CharacterIterator;

/**
 * A piece of the document's text: count characters of array from offset. The array may be the
 * document's own storage, so it is read, never written.
 */
public class TextBuffer {

    public char[] array;

    public int offset;

    public int count;

    private int pos;

    public TextBuffer() {
    }

    public char first() {
        pos = offset;
        return current();
    }

    public char next() {
        if (pos < offset + count) {
            pos++;
        }
        return current();
    }

    public char current() {
        return count > 0 && pos < offset + count ? array[pos] : CharacterIterator.DONE;
    }

    public String toString() {
        return array != null ? new String(array, offset, count) : "";
    }
}
