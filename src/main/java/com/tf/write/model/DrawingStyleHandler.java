/*
 * Turns a text-path drawing element into a TextPathStyle and adds it to the reader's current shape
 * data. The font family comes from the element's CSS-like style attribute when present. The style
 * is added only when the element carries a string attribute, and the end tag needs no work.
 */
package com.tf.write.model;

import com.tf.drawing.TextPathStyle;

import java.util.HashMap;

public class DrawingStyleHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public DrawingStyleHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    AttributeSet2 xmlAttrs = (AttributeSet2)attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    String id = (String)xmlAttrs.getAttribute(AttributeName.idAttr);
    String style = (String)xmlAttrs.getAttribute(AttributeName.styleAttr);
    String on = (String)xmlAttrs.getAttribute(AttributeName.on);
    String fitShape = (String)xmlAttrs.getAttribute(AttributeName.fitShape);
    String fitPath = (String)xmlAttrs.getAttribute(AttributeName.fitPath);
    String trim = (String)xmlAttrs.getAttribute(AttributeName.trim);
    String xScale = (String)xmlAttrs.getAttribute(AttributeName.xScale);
    String text = (String)xmlAttrs.getAttribute(AttributeName.stringAttr);
    
    TextPathStyle pathStyle = new TextPathStyle();
    
    if (style != null)
    {
      // The parsed map is keyed by property name; when it has no font-family entry, setFontFamily
      // is never called.
      CssParser parser = new CssParser(this, null);
      HashMap props = parser.parse(style);
      if (props.get("font-family") != null) {
        pathStyle.setFontFamily((String)props.get("font-family"));
      }
    }
    
    // Without a string attribute the built style is dropped and the shape data stays as it was.
    if (text != null)
    {
      pathStyle.setText(text);
      XMLReader.getShapeData(this.reader).addStyle(pathStyle);
    }
  }
  
  @Override
  public void endElement(XML.Tag tag) {}
}
