/* Stand-in for the outside drawing engine class com.tf.drawing.DrawingEvent: an event the engine reports to its host. */
package com.tf.drawing;

/**
 * An event the drawing engine reports to its host. The stand-in engine sends none.
 */
public class DrawingEvent {
}
