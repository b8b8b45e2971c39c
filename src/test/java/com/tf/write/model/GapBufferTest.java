package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GapBufferTest {

    /** A char buffer as the text content uses it. */
    static class Chars extends GapBuffer {
        Chars(int capacity) {
            super(capacity);
        }

        protected Object allocate(int capacity) {
            return new char[capacity];
        }

        protected int capacity() {
            return ((char[]) getArray()).length;
        }

        void insert(int offset, String s) {
            replaceRange(offset, 0, s.toCharArray(), s.length());
        }

        void remove(int offset, int length) {
            replaceRange(offset, length, null, 0);
        }

        String text() {
            char[] a = (char[]) getArray();
            return new String(a, 0, getGapStart()) + new String(a, getGapEnd(), a.length - getGapEnd());
        }
    }

    @Test
    void insertsAndRemovesAcrossTheGap() {
        Chars b = new Chars(4);
        b.insert(0, "hello world");
        assertEquals("hello world", b.text());
        b.insert(6, "big ");
        assertEquals("hello big world", b.text());
        b.insert(0, ">");
        b.insert(16, "!");
        assertEquals(">hello big world!", b.text());
        b.remove(1, 6);
        assertEquals(">big world!", b.text());
        b.remove(8, 3);
        assertEquals(">big wor", b.text());
        b.insert(4, "--");
        b.remove(2, 5);
        assertEquals(">bwor", b.text());
    }

    @Test
    void replacesARangeWithLongerOrShorterText() {
        Chars b = new Chars(10);
        b.insert(0, "abcdef");
        b.replaceRange(1, 2, "XYZW".toCharArray(), 4);
        assertEquals("aXYZWdef", b.text());
        b.replaceRange(1, 4, "Q".toCharArray(), 1);
        assertEquals("aQdef", b.text());
    }
}
