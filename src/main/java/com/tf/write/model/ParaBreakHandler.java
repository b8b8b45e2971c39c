/*
 * Marks the reader as inside run properties from start to end. Inside paragraph properties it also
 * creates a fresh paragraph-break attribute set that records the reader's current context.
 */
package com.tf.write.model;

class ParaBreakHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  ParaBreakHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    super.startElement(tag, attrs);
    XMLReader.setInRPr(this.reader, true);
    if (XMLReader.isInStyle(this.reader)) {}
    if (XMLReader.isInPPr(this.reader))
    {
      // A new set replaces any earlier one, so each break inside paragraph properties starts with
      // no leftover break attributes.
      this.reader._paraBreakAttr = new AttributeSetWrapper();
      this.reader._paraBreakAttr.setAttribute(ModelUtil.BREAK_CONTEXT, this.reader._context.getCurrentContext());
    }
  }
  
  @Override
  public void endElement(XML.Tag tag)
  {
    XMLReader.setInRPr(this.reader, false);
  }
}
