/*
 * Passes the element's raw attributes to the reader's list-level logic with the fixed argument 7,
 * without running the superclass start handling.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class ListHandler extends TagHandler2 {

 final XMLReader xmlReader;
 public ListHandler(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {
  XMLReader.applyListLevel( xmlReader,  (AttributeSet2) atts.getAttribute( ModelUtil.KEY_ATTRS ),  7 );
 }

}
