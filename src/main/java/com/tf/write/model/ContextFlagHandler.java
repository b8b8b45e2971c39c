package com.tf.write.model;

public class ContextFlagHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public ContextFlagHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    // XMLReader.isInStyle is tested first, so style attributes win over table attributes. If neither
    // holds, nothing is set.
    AttributeSet target = null;
    if (XMLReader.isInStyle(this.reader)) {
      target = this.reader._styleAttr;
    } else if (XMLReader.isInTable(this.reader)) {
      target = this.reader._tableAttr;
    }
    if (target != null) {
      ModelUtil.setContextFlag(target, true);
    }
  }
}
