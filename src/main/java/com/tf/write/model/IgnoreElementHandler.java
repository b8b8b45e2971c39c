/*
 * Tag handler whose start and end do nothing, without even calling the base handler, so the
 * element itself leaves the reader's state untouched.
 */
package com.tf.write.model;

public class IgnoreElementHandler
  extends TagHandler2
{
  public IgnoreElementHandler(XMLReader reader)
  {
    super(reader);
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs) {}
  
  @Override
  public void endElement(XML.Tag tag) {}
}
