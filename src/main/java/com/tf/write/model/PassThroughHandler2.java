/*
 * Tag handler that hands start tags to the base handler and keeps the inherited end-tag behaviour.
 */
package com.tf.write.model;

class PassThroughHandler2
  extends TagHandler2
{
  PassThroughHandler2(XMLReader reader)
  {
    super(reader);
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    super.startElement(tag, attrs);
  }
}
