package com.tf.write.model;

import java.text.CharacterIterator;

/**
 * A piece of the document's text: count characters of array from offset. The array may be the
 * document's own storage, so it is read, never written. As a CharacterIterator (like Swing's
 * Segment) its indexes run from offset to offset + count.
 */
public class TextBuffer implements CharacterIterator {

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

    public char last() {
        pos = count > 0 ? offset + count - 1 : offset + count;
        return current();
    }

    public char previous() {
        if (pos <= offset) {
            return CharacterIterator.DONE;
        }
        pos--;
        return current();
    }

    public char setIndex(int position) {
        if (position < offset || position > offset + count) {
            throw new IllegalArgumentException("bad position: " + position);
        }
        pos = position;
        return current();
    }

    public int getBeginIndex() {
        return offset;
    }

    public int getEndIndex() {
        return offset + count;
    }

    public int getIndex() {
        return pos;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public String toString() {
        return array != null ? new String(array, offset, count) : "";
    }
}
