/*
 * Reads an element's val attribute as a twips measure into the style being read or, failing that,
 * the current table row properties, with style taking precedence. Outside both, the element is
 * ignored, and the base handler is not called.
 */
package com.tf.write.model;

public class RowAttributeHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public RowAttributeHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    AttributeSet target = null;
    if (XMLReader.isInStyle(this.reader)) {
      target = this.reader._styleAttr;
    } else if (XMLReader.isInTrPr(this.reader))
    {
      target = this.reader._rowAttr;
    }
    if (target != null) {
      String str = null;
      AttributeSet2 xmlAttrs = (AttributeSet2)attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
      str = (String)xmlAttrs.getAttribute(AttributeName.wVal);
      ModelUtil.setRowValue(target, XMLReader.toTwips(this.reader, str));
    }
  }
}
