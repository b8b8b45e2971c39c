/*
 * Swallows an element's start tag: processStart does nothing, not even the superclass handling.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class NoOpHandler extends TagHandler2 {

 final XMLReader xmlReader;
 public NoOpHandler(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {
 }

}
