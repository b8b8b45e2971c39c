/*
 * ErrorValue subclass that cannot be created from outside and prints itself as HDRFTR.
 */
package com.tf.write.model;

class HeaderFooterStory2
  extends ErrorValue
{
  private HeaderFooterStory2() {}
  
  @Override
  public String toString()
  {
    return "HDRFTR";
  }
}
