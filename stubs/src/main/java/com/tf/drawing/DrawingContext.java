/* Stand-in for the outside drawing engine class com.tf.drawing.DrawingContext: the drawing state handed along with an insertion. */
package com.tf.drawing;

/**
 * Drawing state handed along with a fragment insertion. The stand-in engine keeps none.
 */
public class DrawingContext {
}
