package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

import com.tf.write.model.XML.Tag;

/**
 * Inserts a picture fragment into a Document.
 */

public class InsertShapeAction2 extends DocumentInsertAction {
    private static Tag[] ALLOWED_TAGS = new Tag[] {
        Tag.TEXT_TAG
    };

    public InsertShapeAction2() {
        super("insert-shape-action", ALLOWED_TAGS, Tag.INSERT_TAG);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Rebuilt on every call: a paragraph holding a picture, a text box whose paragraph has one
        // empty text run, between the fragment markers.
        StringBuffer toInsert = new StringBuffer();

        toInsert.append("<w:p>");
        toInsert.append("<?StartFragment?>");
        toInsert.append("<w:pict>");
        // the paragraph is the text of a text box in line with the text
        toInsert.append("<v:shape type=\"#_x0000_t202\" style=\"width:144pt;height:36pt\"><v:textbox><w:txbxContent>");
        toInsert.append("<w:p>");
        toInsert.append("<w:r>");
        toInsert.append("<w:t></w:t>");
        toInsert.append("</w:r>");
        toInsert.append("</w:p>");
        toInsert.append("</w:txbxContent></v:textbox></v:shape>");
        toInsert.append("</w:pict>");
        toInsert.append("<?EndFragment?>");
        toInsert.append("</w:p>");

        try {
            // Every JVM supports UTF-8, so this catch is never reached.
            super.setFieldBytes(toInsert.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        super.actionPerformed(event);
    }
}
