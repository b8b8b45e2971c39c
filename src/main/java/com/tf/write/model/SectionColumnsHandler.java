/*
 * Reads section column settings into the reader's section attributes, but only when the tag sits
 * under section properties. At the tag's end, it turns the collected per-column width strings into
 * an int array when the widths are unequal. The sectionBreakPending field links the two calls: the
 * start clears it for unequal widths, and the end applies the widths and sets it back to true.
 */
package com.tf.write.model;

import java.util.Enumeration;
import java.util.Vector;

public class SectionColumnsHandler extends TagHandler2 {
    boolean sectionBreakPending = true;
    final XMLReader reader;
    
    public SectionColumnsHandler(XMLReader aStack2)
    {
        super(aStack2);
        reader = aStack2;
    }

    @Override
    public void onStartTag(XML.Tag tag, AttributeSet anAtts)
    {
        super.onStartTag(tag, anAtts);
        if(reader.isUnderSectionPr()) {
            AttributeSet2 attrs = (AttributeSet2)anAtts.getAttribute(ModelUtil.XML_ATTRIBUTES);
            String wNum = (String)attrs.getAttribute(AttributeName.wNum);
            String wSpace = (String)attrs.getAttribute(AttributeName.wSpace);
            String wEqualWidth = (String)attrs.getAttribute(AttributeName.wEqualWidth);
            reader.setMaskColumnWidth(new Vector());
            // Without a column count, the section gets a single column.
            if(wNum != null)
                ModelUtil.setColumnCount(reader._sectAttr, reader.intValue(wNum));
            else
                ModelUtil.setColumnCount(reader._sectAttr, 1);
            if(wSpace != null)
                ModelUtil.setColumnSpace(reader._sectAttr, reader.intValue(wSpace));
            // Widths count as equal unless the value is exactly "off"; equal widths set the width
            // list to null.
            if(wEqualWidth == null || !wEqualWidth.equals("off")) {
                ModelUtil.setColumnWidths(reader._sectAttr, null);
            } else {
                sectionBreakPending = false;
            }
            String wSep = (String)attrs.getAttribute(AttributeName.wSep);
            if(wSep != null && wSep.equals("on"))
                ModelUtil.setColumnSeparator(reader._sectAttr, true);
        }
    }

    @Override
    public void onEndTag(XML.Tag tag)
    {
        if( !sectionBreakPending)
        {
            // Each string in the mask vector is converted in order, so a vector of two entries
            // yields a two-element widths array.
            int widths[] = new int[reader.getMaskColumnWidth().size()];
            int column = 0;

            for(Enumeration enum1 = reader.getMaskColumnWidth().elements(); enum1.hasMoreElements();)
            {
                String widthStr = (String)enum1.nextElement();
                widths[column++] = reader.intValue(widthStr);
            }

            ModelUtil.setColumnWidths(reader._sectAttr, widths);
            sectionBreakPending = true;
        }
        // Cleared on every end tag, whether or not widths were applied.
        reader.setMaskColumnWidth(null);
        super.onEndTag(tag);
    }
}
