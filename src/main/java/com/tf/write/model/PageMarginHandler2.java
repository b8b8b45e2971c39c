/*
 * Reads page margin attributes into the reader's page size and converts each value to twips
 * through XMLReader.toTwips. The four edge margins are set together or not at all. Header
 * distance, footer distance and gutter are each set on their own whenever present, even when the
 * edges were rejected.
 */
package com.tf.write.model;

public class PageMarginHandler2
  extends TagHandler2
{
  final XMLReader reader;
  
  public PageMarginHandler2(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    // The base handler runs first, whether or not the element is inside section properties.
    super.startElement(tag, attrs);
    
    // Nothing is read unless XMLReader.isInSectPr holds.
    if (XMLReader.isInSectPr(this.reader))
    {
      AttributeSet2 xmlAttrs = (AttributeSet2)attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
      
      // A missing attribute reads as null, and null decides which of the setters below run.
      String top = (String)xmlAttrs.getAttribute(AttributeName.wTop);
      String right = (String)xmlAttrs.getAttribute(AttributeName.wRight);
      String bottom = (String)xmlAttrs.getAttribute(AttributeName.wBottom);
      String left = (String)xmlAttrs.getAttribute(AttributeName.wLeft);
      String header = (String)xmlAttrs.getAttribute(AttributeName.wHeader);
      String footer = (String)xmlAttrs.getAttribute(AttributeName.wFooter);
      String gutter = (String)xmlAttrs.getAttribute(AttributeName.wGutter);
      // All four edges are required. If any is missing, none of them is set, and a message is
      // printed only when XMLReader.isDebug holds.
      if ((top == null) || (right == null) || (bottom == null) || (left == null))
      {
        if (XMLReader.isDebug(this.reader)) {
          System.out.println("!!! margin setting  Error");
        }
      }
      else {
        // margins are passed as top, left, bottom, right
        XMLReader.getPageSize(this.reader).setMargins(XMLReader.toTwips(this.reader, top), XMLReader.toTwips(this.reader, left), XMLReader.toTwips(this.reader, bottom), XMLReader.toTwips(this.reader, right));
      }
      
      // These three are independent of the edge check above, so an element with only a header
      // attribute still sets the header distance.
      if (header != null) {
        XMLReader.getPageSize(this.reader).setHeaderDistance(XMLReader.toTwips(this.reader, header));
      }
      if (footer != null) {
        XMLReader.getPageSize(this.reader).setFooterDistance(XMLReader.toTwips(this.reader, footer));
      }
      if (gutter != null) {
        XMLReader.getPageSize(this.reader).setGutter(XMLReader.toTwips(this.reader, gutter));
      }
    }
  }
}
