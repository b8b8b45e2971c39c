/*
 * Sets the print setting of the document settings from the element's wVal after the superclass
 * start handling. "off" turns printing off, and any other value, or none, turns it on.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class OnOffFlagHandler extends TagHandler2 {

 final XMLReader xmlReader;
 public OnOffFlagHandler(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {
  super.processStart(tag, atts);
        String onOffValue = (String) ((AttributeSet2) atts.getAttribute(ModelUtil.KEY_ATTRS)).getAttribute(AttributeName.wVal);
        if (onOffValue  != null && onOffValue.equals("off")) {
         ModelUtil.setPrint(XMLReader.getSettings(xmlReader).getDocumentSettings(), false);
        }
        else
           ModelUtil.setPrint(XMLReader.getSettings(xmlReader).getDocumentSettings(), true);
 }

}
