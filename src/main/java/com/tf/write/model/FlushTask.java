package com.tf.write.model;

/**
 * When run, flushes the target document's updater. The resizer argument is not stored.
 */
class FlushTask
  implements Runnable
{
  final Document target;
  
  FlushTask(FrameResizer paramFrameResizer, Document paramDocument)
  {
    this.target = paramDocument;
  }
  
  public void run()
  {
    this.target.getUpdater().flush();
  }
}
