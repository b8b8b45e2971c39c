/*
 * Sets the on/off flag of the section properties from wVal. "on" or a missing value sets it true,
 * and "off" sets it false. Any other value leaves it unchanged, and the superclass start handling
 * is not called.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class ToggleOnOffHandler extends TagHandler2 {

 final XMLReader xmlReader;
 public ToggleOnOffHandler(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {

  String onOffValue = (String)((AttributeSet2)atts.getAttribute(ModelUtil.KEY_ATTRS)).getAttribute(AttributeName.wVal);
  if (onOffValue != null)
  {
   if ("on".equals(onOffValue))
   {
    ModelUtil.setOnOffFlag(XMLReader.getSettings(xmlReader).getSectionProperties(), true);
   } else if ("off".equals(onOffValue))
   {
    ModelUtil.setOnOffFlag(XMLReader.getSettings(xmlReader).getSectionProperties(), false);
   }
  }
  else
   ModelUtil.setOnOffFlag(XMLReader.getSettings(xmlReader).getSectionProperties(), true);
 }

}
