/*
 * Applies the opened element's wVal as the character style of the reader's current character
 * attributes, and does nothing when either is null. processEnd only delegates to the superclass.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class CharAttrHandler extends TagHandler2
{

 final XMLReader xmlReader;
 CharAttrHandler(XMLReader reader){
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet attrs)
 {
  super.processStart(tag, attrs);
  String val = (String) ((AttributeSet2) attrs.getAttribute( ModelUtil.KEY_ATTRS ))
    .getAttribute( AttributeName.wVal );
  if (xmlReader._charAttr != null && val != null)
   ModelUtil.setCharStyle( xmlReader._charAttr, val );

 }

 @Override
 public void processEnd(Tag tag)
 {
  super.processEnd(tag);
 }
}
