/*
 * Forwards attribute change events to the owning DocumentModel, passing the changed Properties
 * together with its old and new attribute sets; when the event source is not a Properties, it
 * reports a change with all three arguments null.
 */
package com.tf.write.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeAdapter implements ChangeListener {
    
    final DocumentModel owner;

    StateChangeAdapter(DocumentModel owner) {
        this.owner = owner;
    }
    
    public void stateChanged(ChangeEvent e) {
        
        Object o = e.getSource();
        
        // Only AttributeChangeEvent instances are accepted, since the cast happens before the
        // source is checked.
        com.tf.write.model.event.AttributeChangeEvent ace = (com.tf.write.model.event.AttributeChangeEvent) e;
        AttributeSet2 oldAttrs = (AttributeSet2) ace.getOldAttributes();
        AttributeSet2 newAttrs = (AttributeSet2) ace.getNewAttributes();
        if (o != null && o instanceof Properties) {
            owner.attributesChanged((Properties) o, oldAttrs, newAttrs);
        } else {
            owner.attributesChanged(null, null, null);
        }
    }
}
