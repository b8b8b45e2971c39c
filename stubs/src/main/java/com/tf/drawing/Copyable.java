/* Stand-in for the outside drawing engine interface com.tf.drawing.Copyable: marks objects the engine copies with clone(). */
package com.tf.drawing;

/**
 * Marks an object that the drawing engine copies with {@code clone()}.
 */
public interface Copyable {
}
