/*
 * Passes a tag's raw XML attributes to XMLReader.applyNamedBorder, together with the reader and
 * the fixed arguments 1 and 2.
 */
package com.tf.write.model;

public class FlagAttributeHandler extends TagHandler2 {
   
   public FlagAttributeHandler(XMLReader reader){
      super(reader);
      this.reader = reader;
   }
   

   @Override
   public void process(XML.Tag tag, AttributeSet attrs) {
      AttributeSet2 xmlAttrs = (AttributeSet2)attrs
            .getAttribute(ModelUtil.XML_ATTRIBUTES);
      XMLReader.applyNamedBorder(reader, xmlAttrs, 1, 2);
   }
   
   final XMLReader reader;
}
