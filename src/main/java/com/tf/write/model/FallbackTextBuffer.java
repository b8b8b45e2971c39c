/*
 * A package-private TextBuffer subclass whose only constructor is private, so no other class can
 * create it.
 */
package com.tf.write.model;

class FallbackTextBuffer extends TextBuffer {

    private FallbackTextBuffer() {}
}
