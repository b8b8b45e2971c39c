package com.tf.write.model;

/**
 * Makes text buffers that the caller keeps.
 */
public class TextBufferFactory {

    private TextBufferFactory() {
    }

    public static TextBuffer create() {
        return new TextBuffer();
    }
}
