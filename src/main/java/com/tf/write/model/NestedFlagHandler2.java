/*
 * Marks the reader as inside a nested element between the start and end tags. The flag is set
 * before, and cleared before, the superclass handling runs.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class NestedFlagHandler2 extends TagHandler2 {

 final XMLReader xmlReader;
 public NestedFlagHandler2(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {
  XMLReader.setInNested( xmlReader ,  true);
  super.processStart(tag, atts);
 }

 @Override
 public void processEnd(Tag tag) {
  XMLReader.setInNested(xmlReader, false);
  super.processEnd(tag);
 }


}
