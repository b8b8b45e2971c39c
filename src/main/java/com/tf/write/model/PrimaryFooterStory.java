/*
 * HeaderFooterStory subclass whose only behaviour of its own is printing itself as
 * PrimaryFooterStory.
 */
package com.tf.write.model;

class PrimaryFooterStory
  extends HeaderFooterStory
{
  @Override
  public String toString()
  {
    return "PrimaryFooterStory";
  }
}
