package com.tf.write;

/**
 * Marks a type whose instances are looked up and run in the context of a window (the commands,
 * see {@link ActionResolver}).
 */
public interface ContextSource {
}
