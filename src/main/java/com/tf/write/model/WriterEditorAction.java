package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Changes how the notes of the caret's section are numbered ("ChangeFootnote"): the footnote and
 * endnote properties given with setChangeInfo go into the section's properties.
 */
public class WriterEditorAction extends EditorAction {

    private BorderStyle2 footnoteProperties;

    private AlphaSequenceFormat endnoteProperties;

    /** whether the change is made only when the properties differ from the section's */
    private boolean markChanges;

    public WriterEditorAction() {
        super("ChangeFootnote");
    }

    /**
     * Sets the footnote and the endnote properties the next run puts into the section; a null
     * one is left as it is.
     */
    public void setChangeInfo(BorderStyle2 footnotes, AlphaSequenceFormat endnotes, boolean markChanges) {
        this.footnoteProperties = footnotes;
        this.endnoteProperties = endnotes;
        this.markChanges = markChanges;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditor(e);
        if (editor == null || (footnoteProperties == null && endnoteProperties == null)) {
            return;
        }
        XMLDocument doc = editor.getDocument();
        Element section = doc.getSection(editor.getCaretPosition());
        if (section == null) {
            return;
        }
        AttributeSetWrapper change = new AttributeSetWrapper();
        if (footnoteProperties != null) {
            ModelUtil.setFootnoteProperties(change, footnoteProperties);
        }
        if (endnoteProperties != null) {
            ModelUtil.setEndnoteProperties(change, endnoteProperties);
        }
        if (markChanges && section.getAttributes().containsAttributes(change)) {
            return;
        }
        doc.setElementAttributes(section, change, false);
        editor.refresh();
    }
}
