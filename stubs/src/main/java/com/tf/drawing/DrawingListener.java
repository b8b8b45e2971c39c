/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingListener: hears drawing events. */
package com.tf.drawing;

import java.util.EventListener;

/**
 * Hears the events of a drawing. The stand-in engine sends none.
 */
public interface DrawingListener extends EventListener {
}
