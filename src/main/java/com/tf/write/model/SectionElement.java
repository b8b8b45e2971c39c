package com.tf.write.model;

/**
 * The element that represents a section of the document.
 */
public class SectionElement extends ModelElement {
   
   public SectionElement(DocumentModel parent) {
      super(parent, null, null);
      this.parent = parent;
   }
   
   /**
    * Gets the type of the element.
    */
   @Override
   public String getTypeName() {
      // This fixed name is what identifies section elements by type.
      return "section";
   }
   
   final DocumentModel parent;
}
