/*
 * Sets the on/off style of the document settings from the element's wVal after the superclass
 * start handling. "off" clears it, and any other value, or none, sets it.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class OnOffStyleHandler extends TagHandler2 {

 final XMLReader xmlReader;
 public OnOffStyleHandler(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {
  super.processStart(tag, atts);
   String onOffValue = (String) ( (AttributeSet2) atts
     .getAttribute( ModelUtil.KEY_ATTRS ) ).getAttribute( AttributeName.wVal );

   if ( onOffValue != null && onOffValue.equals( "off" ) )
   {
    ModelUtil.setOnOffStyle( XMLReader.getSettings( xmlReader ).getDocumentSettings(), false );
   }
   else
    ModelUtil.setOnOffStyle( XMLReader.getSettings( xmlReader ).getDocumentSettings(), true );
  }
 }
