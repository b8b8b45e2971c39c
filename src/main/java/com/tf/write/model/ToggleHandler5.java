/*
 * Sets a toggle flag from the element's val attribute, either on the style being read or, inside a
 * paragraph in the body, on the paragraph attributes. A missing val or on sets it true, off sets
 * it false, and any other value changes nothing.
 */
package com.tf.write.model;

class ToggleHandler5
  extends TagHandler2
{
  final XMLReader reader;
  
  ToggleHandler5(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    AttributeSet target = null;
    String value = null;
    AttributeSet2 xmlAttrs = (AttributeSet2)attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    value = (String)xmlAttrs.getAttribute(AttributeName.wVal);
    // Style takes precedence, and a paragraph outside the body gets nothing.
    if (XMLReader.isInStyle(this.reader)) {
      target = this.reader._styleAttr;
    } else if ((XMLReader.isInBody(this.reader)) && (XMLReader.isInPara(this.reader))) {
      target = this.reader._paraAttr;
    }
    if (target != null) {
      if ((value == null) || (value.equals("on"))) {
        ModelUtil.setToggle(target, true);
      } else if (value.equals("off")) {
        ModelUtil.setToggle(target, false);
      }
    }
  }
}
