package com.tf.write.model;

import java.util.ArrayList;

/**
 * Reusable text buffers for short reads of the document's text.
 */
public class TextBufferPool {

    private static final int MAX_KEPT = 16;

    private static final ArrayList<TextBuffer> FREE = new ArrayList<TextBuffer>();

    private TextBufferPool() {
    }

    /** A buffer to read into; give it back with release when done. */
    public static TextBuffer obtain() {
        synchronized (FREE) {
            if (!FREE.isEmpty()) {
                return FREE.remove(FREE.size() - 1);
            }
        }
        return new TextBuffer();
    }

    /** Takes a buffer back; it must not be used afterwards. */
    public static void release(TextBuffer buffer) {
        if (buffer == null) {
            return;
        }
        buffer.array = null;
        buffer.offset = 0;
        buffer.count = 0;
        synchronized (FREE) {
            if (FREE.size() < MAX_KEPT && !FREE.contains(buffer)) {
                FREE.add(buffer);
            }
        }
    }
}
