/*
 * Forwards each change event to the model's handleStateChange, without looking at the event.
 */
package com.tf.write.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener
  implements ChangeListener
{
  final DocumentModel model;
  
  ModelChangeListener(DocumentModel model)
  {
    this.model = model;
  }
  
  public void stateChanged(ChangeEvent e)
  {
    this.model.handleStateChange();
  }
}
