package com.tf.write.model;

class ParaBreakHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  ParaBreakHandler(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    super.startElement(paramTag, paramAttributeSet);
    // Set true for the span of the element and false again in endElement.
    XMLReader._access$7000(this.reader, true);
    if (XMLReader._access$800(this.reader)) {}
    if (XMLReader._access$2800(this.reader))
    {
      // Each break gets a fresh set that records the current context under BREAK_CONTEXT.
      this.reader._paraBreakAttr = new AttributeSetWrapper();
      this.reader._paraBreakAttr.setAttribute(ModelUtil.BREAK_CONTEXT, this.reader._context.getCurrentContext());
    }
  }
  
  @Override
  public void endElement(XML.Tag paramTag)
  {
    // Does not call super.endElement.
    XMLReader._access$7000(this.reader, false);
  }
}
