package com.tf.write.model;

public class PageMarginHandler2
  extends TagHandler2
{
  final XMLReader reader;
  
  public PageMarginHandler2(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    super.startElement(paramTag, paramAttributeSet);
    
    // Nothing is read unless _access$3200 holds.
    if (XMLReader._access$3200(this.reader))
    {
      AttributeSet2 localAttributeSet2 = (AttributeSet2)paramAttributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES);
      
      String str1 = (String)localAttributeSet2.getAttribute(AttributeName.wTop);
      String str2 = (String)localAttributeSet2.getAttribute(AttributeName.wRight);
      String str3 = (String)localAttributeSet2.getAttribute(AttributeName.wBottom);
      String str4 = (String)localAttributeSet2.getAttribute(AttributeName.wLeft);
      String str5 = (String)localAttributeSet2.getAttribute(AttributeName.wHeader);
      String str6 = (String)localAttributeSet2.getAttribute(AttributeName.wFooter);
      String str7 = (String)localAttributeSet2.getAttribute(AttributeName.wGutter);
      // All four edges are required. If any is missing, none of them is set, and a message is
      // printed only when _access$100 holds.
      if ((str1 == null) || (str2 == null) || (str3 == null) || (str4 == null))
      {
        if (XMLReader._access$100(this.reader)) {
          System.out.println("!!! margin setting  Error");
        }
      }
      else {
        // margins are passed as top, left, bottom, right
        XMLReader._access$2700(this.reader).setMargins(XMLReader._access$2000(this.reader, str1), XMLReader._access$2000(this.reader, str4), XMLReader._access$2000(this.reader, str3), XMLReader._access$2000(this.reader, str2));
      }
      
      // Header, footer and gutter are applied independently of the four edges and of each other.
      if (str5 != null) {
        XMLReader._access$2700(this.reader).setHeaderDistance(XMLReader._access$2000(this.reader, str5));
      }
      if (str6 != null) {
        XMLReader._access$2700(this.reader).setFooterDistance(XMLReader._access$2000(this.reader, str6));
      }
      if (str7 != null) {
        XMLReader._access$2700(this.reader).setGutter(XMLReader._access$2000(this.reader, str7));
      }
    }
  }
}
