package com.tf.write.editor.action;

import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.HeaderFooterInserter;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

/**
 * Header command: gives the caret's section an empty header (HeaderFooterInserter) when it has
 * none, and puts the caret into the section's header.
 */
@SuppressWarnings("serial")
public class InsertHeader extends EditingCommand {

    /** The kinds of parts, at half their kind. */
    private static final Story[] TYPES = {ModelUtil.PRIMARY_STORY, ModelUtil.EVEN_PAGE_STORY, ModelUtil.FIRST_PAGE_STORY};

    /** The tag of the part this command adds: w:hdr. */
    protected XML.Tag getPartTag() {
        return XML.Tag.HDR;
    }

    /** The kind of the part, as HeaderFooterInserter takes it: 0 odd (every page), 2 even, 4 first page. */
    protected int getPartType() {
        return 0;
    }

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        XMLDocument doc = editor.getDocument();
        int section = doc.getSection(editor.getSelectionStart()).getStart();
        Element part = findPart(doc.getSection(section));
        if (part == null) {
            // one undo step
            doc.beginUpdate(editor.getCaretPosition());
            try {
                HeaderFooterInserter inserter = new HeaderFooterInserter();
                inserter.insert(editor, doc.getSection(section), getPartTag(), getPartType());
                fire(inserter, editor, e);
                part = findPart(doc.getSection(section));
                showPart(doc, doc.getSection(section));
            } finally {
                doc.endUpdate();
            }
        }
        if (part != null) {
            editor.setCaretPosition(part.getEnd() - 1);
        }
    }

    /**
     * Makes the pages show a part of the kind: an even page part needs the document's
     * w:evenAndOddHeaders, a first page part the section's w:titlePg.
     */
    private void showPart(XMLDocument doc, Element section) {
        AttributeSetWrapper flag = new AttributeSetWrapper();
        if (getPartType() == 2 && !ModelUtil.hasEvenAndOddHeaders(doc.getRootElement().getAttributes())) {
            flag.addAttribute(XML.Tag.EVEN_AND_ODD_HEADERS, Boolean.TRUE);
            doc.setElementAttributes(doc.getRootElement(), flag, false);
        } else if (getPartType() == 4 && !ModelUtil.hasTitlePage(section.getAttributes())) {
            flag.addAttribute(XML.getTag("w:titlePg"), Boolean.TRUE);
            doc.setElementAttributes(section, flag, false);
        }
    }

    /**
     * The section's first part of the tag and kind (in its section properties), or null.
     */
    private Element findPart(Element section) {
        for (int i = section.getChildCount() - 1; i >= 0; i--) {
            Element properties = section.getChild(i);
            if (ModelUtil.getTag(properties.getAttributes()) == XML.Tag.SECT_PR) {
                for (int k = 0; k < properties.getChildCount(); k++) {
                    if (ModelUtil.getTag(properties.getChild(k).getAttributes()) == getPartTag()
                            && ModelUtil.getStoryType(properties.getChild(k).getAttributes()) == TYPES[getPartType() / 2]) {
                        return properties.getChild(k);
                    }
                }
                return null;
            }
        }
        return null;
    }
}
