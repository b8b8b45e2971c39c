package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Sets a paragraph property on the selected paragraphs (the caret paragraph when nothing is
 * selected) of an editable document, as one undo step: the alignment (w:jc) or the line
 * spacing (w:spacing w:line with w:line-rule auto) of the format panel's buttons.
 */
public class ParagraphAttributeAction extends BaseAction {

    /** the paragraph attributes the action sets */
    private final AttributeSetWrapper attributes = new AttributeSetWrapper();

    private ParagraphAttributeAction(String name) {
        super(name);
    }

    /**
     * The action that aligns the paragraphs: code as the reader stores w:jc, 0 left, 1 center,
     * 2 right, 3 both, 4 distribute.
     */
    public static ParagraphAttributeAction alignment(int code) {
        ParagraphAttributeAction action = new ParagraphAttributeAction("paragraph-alignment");
        action.attributes.addAttribute(ModelUtil.KEY_ALIGNMENT, Integer.valueOf(code));
        return action;
    }

    /**
     * The action that sets the paragraphs' line spacing to a multiple of single spacing: line in
     * 240ths of a line (240 single, 360 one and a half, 480 double).
     */
    public static ParagraphAttributeAction lineSpacing(int line) {
        ParagraphAttributeAction action = new ParagraphAttributeAction("line-spacing");
        ModelUtil.setLineSpacing(action.attributes, line, "auto");
        return action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        DocumentEditor editor = getEditor(e);
        if (editor != null && editor.isEditable()) {
            setParagraphAttributes(editor, attributes, false);
        }
    }
}
