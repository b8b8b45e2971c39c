package com.tf.write.model;

/**
 * w:pgBorders: the page borders of a section. Its w:offset-from, w:z-order and w:display give a
 * new frame of the section (ModelUtil.setFrameAttributes); the borders of its sides go into the
 * frame while it is open.
 */
public class PageBordersHandler extends TagHandler2
{
    final XMLReader reader;

    public PageBordersHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        super.startTag(tag, attr);
        // The frame-property flag is a boolean, so a nested close clears it early.
        reader.isInFrameProp(true);
        TagAttributes av = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String href = (String) av.getAttribute(AttributeName.RELATIVE_TO);
        String zorder = (String) av.getAttribute(AttributeName.Z_ORDER);
        String onPage = (String) av.getAttribute(AttributeName.DISPLAY);
        // Each start tag replaces the reader's frame attributes.
        reader._frame = new FrameAttributes();
        // All three comparisons ignore case. Defaults: from the text (FROM_DEFAULT) unless "page",
        // z-order 0 unless "back", display 0 unless first or not-first page.
        if(href != null && href.equalsIgnoreCase("page")){
            reader._frame.setFrom(FrameAttributes.FROM_CUSTOM);
        } else {
            reader._frame.setFrom(FrameAttributes.FROM_DEFAULT);
        }
        if(zorder != null && zorder.equalsIgnoreCase("back")){
            reader._frame.setZOrder(1);
        } else {
            reader._frame.setZOrder(0);
        }
        if(onPage != null && onPage.equalsIgnoreCase("first-page")){
            reader._frame.setDisplay(1);
        } else if(onPage != null && onPage.equalsIgnoreCase("not-first-page")){
            reader._frame.setDisplay(2);
        } else {
            reader._frame.setDisplay(0);
        }
        ModelUtil.setFrameAttributes(reader._sectAttr, reader._frame);
    }

    @Override
    public void endTag(final XML.Tag tag) {
        reader.isInFrameProp(false);
        super.endTag(tag);
    }
}
