package com.tf.write.editor.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.HeaderFooterInserter;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

/**
 * Header command: gives the caret's section an empty header (HeaderFooterInserter) when it has
 * none, and puts the caret into the section's header.
 */
@SuppressWarnings("serial")
public class InsertHeader extends ContextAwareAction {

    /** The tag of the part this command adds: w:hdr. */
    protected XML.Tag getPartTag() {
        return XML.Tag.HDR;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        if (editor == null || !editor.isEditable()) {
            return;
        }
        XMLDocument doc = editor.getDocument();
        int section = doc.getSection(editor.getSelectionStart()).getStart();
        Element part = findPart(doc.getSection(section));
        if (part == null) {
            HeaderFooterInserter inserter = new HeaderFooterInserter();
            inserter.insert(editor, doc.getSection(section), getPartTag(), 0);
            inserter.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
            part = findPart(doc.getSection(section));
        }
        if (part != null) {
            editor.setCaretPosition(part.getEnd() - 1);
        }
    }

    /**
     * The section's first part of the tag (in its section properties), or null.
     */
    private Element findPart(Element section) {
        for (int i = section.getChildCount() - 1; i >= 0; i--) {
            Element properties = section.getChild(i);
            if (ModelUtil.getTag(properties.getAttributes()) == XML.Tag.SECT_PR) {
                for (int k = 0; k < properties.getChildCount(); k++) {
                    if (ModelUtil.getTag(properties.getChild(k).getAttributes()) == getPartTag()) {
                        return properties.getChild(k);
                    }
                }
                return null;
            }
        }
        return null;
    }
}
