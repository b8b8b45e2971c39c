/*
 * Runnable that, when run, flushes the updater of the document given at construction.
 */
package com.tf.write.model;

class FlushTask
  implements Runnable
{
  final Document target;
  
  FlushTask(FrameResizer resizer, Document document)
  {
    this.target = document;
  }
  
  public void run()
  {
    this.target.getUpdater().flush();
  }
}
