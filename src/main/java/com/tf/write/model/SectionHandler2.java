/*
 * Copies an element's wVal attribute into the footnote or endnote properties of the current
 * section attributes. The reader's shared flags decide which one is targeted, and the finish step
 * does nothing.
 */
package com.tf.write.model;

class SectionHandler2 extends TagHandler2
{
    final XMLReader reader;

    /**
     * Constructor.
     */
    SectionHandler2(XMLReader reader)
    {
	super(reader);
	this.reader = reader;
    }
    
    /*-------------------------------------------------------------[Tag Handler]
    handle
	*/
    @Override
    public void handle(XML.Tag tag, AttributeSet attrs)
    {
        String val=(String)
            ((AttributeSet2)attrs.getAttribute(ModelUtil.ATTRIBUTES_KEY))
            .getAttribute(AttributeName.wVal);
        
        // Outside a section the value is dropped. If both property flags are set, the footnote
        // branch is checked first and wins. A missing wVal is passed on as null.
        if (reader._inSection)
        {
            if (reader._inFootnoteProperties)
            {
                ModelUtil.getFootnoteProperties(reader._sectAttr).setValue(val);
            }
            else if (reader._inEndnoteProperties)
            {
                ModelUtil.getEndnoteProperties(reader._sectAttr).setValue(val);
            }
        }
    }
    
    /*
    finish
	*/
    @Override
    public void finish(XML.Tag tag)
    {
    }
}
