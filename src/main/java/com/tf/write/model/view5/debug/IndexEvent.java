/*
 * A model event carrying one int that getIndex and getValue both return, along with the
 * IndexSource that created it.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.event.ModelEvent;

public class IndexEvent extends ModelEvent {

    public IndexEvent(IndexSource source, Object obj, int i) {
        super(obj);
        owner = source;
        index = i;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getValue() {
        return index;
    }

    final IndexSource owner;

    int index;
}
