/*
 * Reads the margin attribute as a comma-separated list of lengths. Unless a section-properties
 * element was already seen, it sets the header/footer's margins from that list. It then attaches a
 * new HeaderFooterLayout to the header/footer.
 */
package com.tf.write.model;

import java.awt.Insets;

import com.tf.drawing.Margins;
import com.tf.drawing.vml.VmlUtil;
import com.tf.write.debug.Debug;

public class PageMarginHandler extends TagHandler2
{
    final XMLReader reader;


    public PageMarginHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String top = (String) tagAttr.getAttribute(AttributeName.TOP);
        String side = (String) tagAttr.getAttribute(AttributeName.SIDE);
        String margin = (String) tagAttr.getAttribute(AttributeName.MARGIN);

        if (!reader._sawSectPr) {
            // A missing margin becomes the empty string, so every inset takes its default.
            if (margin == null) margin = "";

            int[] margs = parseInsets(margin);

            Margins bm = new Margins();
            if (bm == null) bm = new Margins();
            // Insets take top, left, bottom, right: the list's second value is the top, the first
            // the left, the fourth the bottom and the third the right. An empty list gives
            // Insets(74, 142, 74, 142).
            bm.setInsets(new Insets(margs[1], 
                            margs[0], 
                            margs[3], 
                            margs[2]));
            if(Debug.ENABLED) Debug.check(reader._headerFooter != null);
            reader._headerFooter.setMargins(bm);
        }


        if(Debug.ENABLED) Debug.check(reader._headerFooter != null);
        reader._headerFooter.attachLayout(new HeaderFooterLayout(reader._headerFooter));
    }

    @Override
    public void endTag(final XML.Tag tag) { }

    /**
     * Parses each of the first four split entries as a length. Missing or empty entries take their
     * position's default, and extra entries are ignored. For example, "10pt,,5pt" defaults entries
     * 1 and 3.
     */
    private int[] parseInsets(String margin) {
        String[] vals =  VmlUtil.split(margin, ",");
        int[] offsets = new int[4];
        for (int i = 0; i < 4; i++) {
            if (i > vals.length - 1 || vals[i].equals("")) {
                offsets[i] = defaultInset(i);
            } else {
                offsets[i] = VmlUtil.parseLength(vals[i]);
            }
        }

        return offsets;
    }
    
    /**
     * The left and right insets default to 142, the top and bottom to 74.
     */
    private int defaultInset(int i) {
        switch(i) {
            case 0: return 142;
            case 1: return 74;
            case 2: return 142;
            case 3: return 74;
            default: return 0;
        }
    }
}
