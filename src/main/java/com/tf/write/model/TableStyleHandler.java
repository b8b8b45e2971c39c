/*
 * Reads a style name through the reader and sets it as the table style of the style attributes
 * when inside a style. Otherwise it uses the table attributes when inside a table; outside both,
 * nothing happens.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class TableStyleHandler extends TagHandler2 {

 final XMLReader xmlReader;
 public TableStyleHandler(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {

  AttributeSet target = null;
  if ( XMLReader.isInStyle( xmlReader) ) target = xmlReader._styleAttr;
  else if ( XMLReader.isInTable( xmlReader) ) target = xmlReader._tableAttr;
  if ( target != null){
   AttributeSet2 input = (AttributeSet2) atts.getAttribute( ModelUtil.KEY_ATTRS );
   String name = XMLReader.readStyleValue( xmlReader, input );
   ModelUtil.setTableStyle( target, name );
  }
 }

}
