package com.tf.write.model;

public class ContextFlagHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public ContextFlagHandler(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    // _access$800 is tested first, so style attributes win over table attributes. If neither
    // holds, nothing is set.
    AttributeSet localAttributeSet = null;
    if (XMLReader._access$800(this.reader)) {
      localAttributeSet = this.reader._styleAttr;
    } else if (XMLReader._access$4400(this.reader)) {
      localAttributeSet = this.reader._tableAttr;
    }
    if (localAttributeSet != null) {
      ModelUtil.setContextFlag(localAttributeSet, true);
    }
  }
}
