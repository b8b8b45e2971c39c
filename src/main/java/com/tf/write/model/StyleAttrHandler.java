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
    // The raw val string is recorded under VAL, including when it is null.
    if (XMLReader._access$800(this.reader))
    {
      atts = (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
      str = (String)atts.getAttribute(AttributeName.wVal);
      this.reader._styleAttr.putAttribute(XML.Tag.VAL, str);
    }

    // Branch order matters: the first matching condition picks the target, and all branches
    // require _access$1100.
    if ((XMLReader._access$800(this.reader)) && (XMLReader._access$1100(this.reader)))
    {
      target = this.reader._styleAttr;
    }
    else if ((XMLReader._access$4800(this.reader)) && (XMLReader._access$1100(this.reader)))
    {
      target = this.reader._charAttr;
    }
    else if ((XMLReader._access$4600(this.reader)) && (XMLReader._access$2800(this.reader)) && (XMLReader._access$1100(this.reader)))
    {
      target = this.reader._paraBreakAttr;
    }

    if (target != null)
    {
      atts = (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
      str = (String)atts.getAttribute(AttributeName.wVal);
      // A missing val changes nothing. A non-numeric val throws NumberFormatException.
      if (str != null) {
        ModelUtil.setIntAttribute(target, Integer.parseInt(str));
      }
    }
  }
}
