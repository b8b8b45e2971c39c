/*
 * Inserts a textbox at the start of the paragraph holding the caret. actionPerformed fixes that
 * offset before the base insert action runs. buildTextboxFragment writes a WordprocessingML
 * fragment: a paragraph that wraps an absolutely positioned VML shape whose textbox holds one
 * empty paragraph. It hands this to insertFragment as UTF-8 bytes.
 */
package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

import com.tf.drawing.vml.VmlConstants;

public class InsertTextboxAction extends DocumentInsertAction {
    private static XML.Tag[] tags = {XML.Tag.insertionPoint};

    public InsertTextboxAction() {
        super("insert-textbox-action", tags, XML.Tag.textbox);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor activeDe = getActiveEditor(e);
        // Set before delegating to the base action, so a caret in mid-paragraph still inserts at
        // the paragraph start.
        setInsertOffset(((XMLDocument)activeDe.getDocument()).getParagraphElement(activeDe.getDot()).getStart());
        super.actionPerformed(e);
    }

    public void buildTextboxFragment(boolean isinBody, String type, Rectangle rect) {
        StringBuffer buf = new StringBuffer();
        buf.append("<w:p>");
        buf.append("<?StartFragment?>");
        buf.append("<w:pict>");

        // The rectangle is written in twips. For example, x=100, y=200, width=3000, height=1500
        // gives margin-left:100twip;margin-top:200twip;width:3000twip;height:1500twip. The type
        // argument becomes the shape id.
        buf.append("<v:shape id=\"" + type + "\" type=\"#_x0000_t202\" style=\"position:absolute;left:0;text-align:left;margin-left:"
            + rect.x + "twip;margin-top:" + rect.y + "twip;width:" + rect.width + "twip;height:" +
                    rect.height + "twip;z-index:1\">");

        // Only body textboxes get a style attribute, built from one property-name and value pair
        // of the VmlConstants tables; otherwise the tag has no attributes.
        buf.append("<v:textbox" + (isinBody ? " style=\""+VmlConstants.STYLE_PROPERTIES[21][1]+":"+VmlConstants.STYLE_VALUES[1]+"\"" : "") + ">");

        buf.append("<w:txbxContent>");

        buf.append("<w:p>");
        buf.append("<w:pPr>");
        buf.append("<w:rPr>");
        buf.append("<w:rFonts w:hint=\"fareast\"/>");
        buf.append("<wx:font wx:val=\"\ubc14\ud0d5\"/>");
        buf.append("</w:rPr>");
        buf.append("</w:pPr>");
        buf.append("</w:p>");
        
        buf.append("</w:txbxContent>");
        buf.append("</v:textbox>");

        buf.append("</v:shape>");
        buf.append("</w:pict>");
        buf.append("<?EndFragment?>");
        buf.append("</w:p>");
        try {
            // Java requires every platform to support UTF-8, so the empty catch is not reached in
            // practice.
            super.insertFragment(buf.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }
}
