package com.tf.write.model;

import com.tf.drawing.TextPathStyle;

import java.util.HashMap;

public class DrawingStyleHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public DrawingStyleHandler(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    AttributeSet2 localAttributeSet2 = (AttributeSet2)paramAttributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES);
    String str1 = (String)localAttributeSet2.getAttribute(AttributeName.idAttr);
    String str2 = (String)localAttributeSet2.getAttribute(AttributeName.styleAttr);
    String str3 = (String)localAttributeSet2.getAttribute(AttributeName.on);
    String str4 = (String)localAttributeSet2.getAttribute(AttributeName.fitShape);
    String str5 = (String)localAttributeSet2.getAttribute(AttributeName.fitPath);
    String str6 = (String)localAttributeSet2.getAttribute(AttributeName.trim);
    String str7 = (String)localAttributeSet2.getAttribute(AttributeName.xScale);
    String str8 = (String)localAttributeSet2.getAttribute(AttributeName.stringAttr);
    
    TextPathStyle localTextPathStyle = new TextPathStyle();
    
    // Only font-family is taken from the CSS style; other properties are ignored.
    if (str2 != null)
    {
      CssParser localCssParser = new CssParser(this, null);
      HashMap localHashMap = localCssParser.parse(str2);
      if (localHashMap.get("font-family") != null) {
        localTextPathStyle.setFontFamily((String)localHashMap.get("font-family"));
      }
    }
    
    // The style is registered only when the string attribute is present. Without it, a parsed font
    // family is discarded.
    if (str8 != null)
    {
      localTextPathStyle.setText(str8);
      XMLReader._access$13500(this.reader).addStyle(localTextPathStyle);
    }
  }
  
  @Override
  public void endElement(XML.Tag paramTag) {}
}
