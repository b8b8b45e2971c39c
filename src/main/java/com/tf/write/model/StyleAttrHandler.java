/*
 * Reads an element's val attribute. Inside a style the raw string is put under VAL in the reader's
 * style attributes. When run properties are open, the value is parsed as an int onto the style,
 * character or paragraph-break attributes, whichever comes first.
 */
package com.tf.write.model;

class StyleAttrHandler extends TagHandler2
{
  final XMLReader reader;

  StyleAttrHandler(XMLReader reader) {
    super(reader);

    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs)
  {
    super.startTag(tag, attrs);

    String str = null;
    AttributeSet target = null;
    AttributeSet2 atts;
    if (XMLReader.isInStyle(this.reader))
    {
      atts = (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
      str = (String)atts.getAttribute(AttributeName.wVal);
      // The raw string is stored even when it is null, before any branch below runs.
      this.reader._styleAttr.putAttribute(XML.Tag.VAL, str);
    }

    // Branch order matters: the first matching condition picks the target, and all branches
    // require XMLReader.isInRPr.
    if ((XMLReader.isInStyle(this.reader)) && (XMLReader.isInRPr(this.reader)))
    {
      target = this.reader._styleAttr;
    }
    else if ((XMLReader.isInRun(this.reader)) && (XMLReader.isInRPr(this.reader)))
    {
      target = this.reader._charAttr;
    }
    else if ((XMLReader.isInPara(this.reader)) && (XMLReader.isInPPr(this.reader)) && (XMLReader.isInRPr(this.reader)))
    {
      target = this.reader._paraBreakAttr;
    }

    if (target != null)
    {
      atts = (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
      str = (String)atts.getAttribute(AttributeName.wVal);
      if (str != null) {
        // Non-numeric text makes Integer.parseInt throw out of startTag.
        ModelUtil.setIntAttribute(target, Integer.parseInt(str));
      }
    }
  }
}
