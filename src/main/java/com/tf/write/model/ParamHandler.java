/*
 * Forwards the element's attributes to the reader's parameter logic with the fixed arguments 2 and
 * 1. It uses the legacy variant when the reader is in legacy mode and skips the superclass start
 * handling.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class ParamHandler extends TagHandler2 {

 final XMLReader xmlReader;
 public ParamHandler(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {
  if ( !XMLReader.isLegacyMode( xmlReader ))
   XMLReader.applyParam( xmlReader, (AttributeSet2) atts.getAttribute( ModelUtil.KEY_ATTRS ), 2, 1 );
  else
   XMLReader.applyParamLegacy( xmlReader, (AttributeSet2) atts.getAttribute( ModelUtil.KEY_ATTRS ), 2, 1 );
 }


}
