/*
 * Event type that carries only its source and no further data.
 */
package com.tf.write.event;

import java.util.EventObject;

public class WriteEvent extends EventObject {

    public WriteEvent(Object source) {
        super(source);
    }

}
