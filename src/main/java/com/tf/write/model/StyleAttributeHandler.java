/*
 * Applies a tag's width value to the attributes the reader is building. Inside a style these are
 * the style attributes, inside a table the table attributes; anywhere else the tag is ignored.
 */
package com.tf.write.model;

public class StyleAttributeHandler extends TagHandler2{
      
   public StyleAttributeHandler(XMLReader reader){
      super(reader);
      this.reader = reader;
   }
   

   @Override
   public void process(XML.Tag tag, AttributeSet attrs) {
      
      
      AttributeSet pAttr = null;
      // The style check comes first, so when the reader is inside both a style and a table, the
      // style attributes receive the width.
      if (XMLReader.isInStyle(reader)) {
         pAttr = reader._styleAttr;
      } else if (XMLReader.isInTable(reader)) {
         pAttr = reader._tableAttr;
      }

      if (pAttr != null) {
         AttributeSet2 xAttr = (AttributeSet2) attrs
               .getAttribute(ModelUtil.XML_ATTRIBUTES);
         ModelUtil.applyValue(pAttr, XMLReader.getWidthValue(reader, xAttr));
         
      }
   }
   
   final XMLReader reader;
}
