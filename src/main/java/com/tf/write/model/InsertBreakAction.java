/*
 * Inserts a line break and restyles the new paragraph. For a document editor the steps run inside
 * one begin/end edit: the input attributes are saved, a newline replaces the selection, and
 * BreakUtil processes it. Then the saved attributes are put back, and applyBreakStyle gives the
 * new paragraph the next style of the one just ended. Other targets only get the newline. Last, a
 * BreakUpdateTask for the editor's document is queued on the event thread.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class InsertBreakAction extends BaseAction {
    /**
     * Reused across calls as scratch storage for the input attributes, and emptied at the end of
     * each break.
     */
    private AttributeSetWrapper breakAttributes;

    InsertBreakAction() {
        super("insert-break");
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        super.actionPerformed(actionevent);
        ActionTarget actiontarget = this.getTarget(actionevent);
        if (actiontarget instanceof DocumentEditor) {
            DocumentEditor documenteditor = (DocumentEditor) actiontarget;

            // A read-only or disabled editor gets the look and feel's error feedback, and nothing
            // is inserted.
            if (!documenteditor.isEditable() || !documenteditor.isEnabled()) {
                UIManager.getLookAndFeel().provideErrorFeedback(documenteditor);
                return;
            }
            XMLDocument xmldocument = (XMLDocument) documenteditor.getModel();
            // At the start of a paragraph of a text box, an empty paragraph goes in before it
            // ("insert-para").
            int dot = documenteditor.getCaretPosition();
            // Applies only in a text box, with no selection (caret equals anchor) and the caret at
            // a paragraph start. The method returns at once after it, so no update task is queued.
            if (Position2.TEXTBOX.equals(documenteditor.getPosition()) && dot == documenteditor.getAnchorPosition()
                    && dot == xmldocument.getParagraphElement(dot).getStart()) {
                documenteditor.getEditorKit().getActionTable().get("insert-para").actionPerformed(actionevent);
                return;
            }
            xmldocument.beginEdit(documenteditor.getCaretPosition());
            // If ChangeUtil refuses the change, the edit just opened is closed before returning,
            // so begin and end calls stay paired.
            if (!ChangeUtil.isChangeAllowed(actionevent, documenteditor)) {
                xmldocument.endEdit();
                return;
            }
            Document document = this.getDocument(documenteditor);
            // remember the input attributes so they survive the inserted break
            if (this.breakAttributes == null)
                this.breakAttributes = new AttributeSetWrapper();
            else
                this.breakAttributes.removeAttributes(this.breakAttributes);
            this.breakAttributes.addAttributes(document.getInputAttributes());

            actiontarget.replaceSelection("\n");
            // After one character is inserted, the caret sits just past the newline, so caret
            // minus 2 is the position before it.
            BreakUtil.applyBreak(
                    (DocumentEditor) actiontarget, actiontarget.getCaretPosition() - 2, "\n");
            // The input attributes are emptied and refilled from the copy taken before the insert,
            // so typing after the break keeps the attributes that were in force before it.
            AttributeSet attributeset = document.getInputAttributes();
            attributeset.removeAttributes(attributeset);
            attributeset.addAttributes(this.breakAttributes);
            this.applyBreakStyle(documenteditor);

            this.breakAttributes.removeAttributes(this.breakAttributes);
            xmldocument.endEdit();
        } else {
            ActionTarget actiontarget1 = this.getTarget(actionevent);
            if (actiontarget1 != null) {
                if (!actiontarget1.isEditable() || !actiontarget1.isEnabled()) {
                    UIManager.getLookAndFeel().provideErrorFeedback(actiontarget);
                    return;
                }
                actiontarget1.replaceSelection("\n");
            }
        }
        // Reached by both branches, but only a document editor target gets the deferred update.
        ActionTarget updateTarget = this.getTarget(actionevent);
        if (updateTarget == null) {
            return;
        }
        if (updateTarget instanceof DocumentEditor) {
            Document updated = ((DocumentEditor) updateTarget).getDocument();
            SwingUtilities.invokeLater(new BreakUpdateTask(this, updated));
        }
    }

    /**
     * Applies the next style of the previous paragraph's style (or of its
     * list's linked paragraph style) to the paragraph at the caret.
     */
    private void applyBreakStyle(DocumentEditor documenteditor) {
        XMLDocument xmldocument = (XMLDocument) documenteditor.getModel();
        StyleSheet stylesheet = xmldocument.getStyleSheet();
        // The paragraph at caret minus 1 is the one the break ended; its style is the default
        // source of the next style.
        Element element2 = xmldocument.findElement(documenteditor.getCaretPosition() - 1, XML.Tag.P);
        Properties properties = (Properties) element2.getAttributes().getAttribute(AttributeKeys.STYLE);
        CharStyle listStyle = AttributeKeys.getCharStyle(element2.getAttributes(), stylesheet);
        // When that paragraph belongs to a list, the lookup runs from the list id to the \LIST\
        // entry, then to the \LISTDEF\ entry named by its ILST value, then to the style named in
        // STYLE_LINK. That linked style replaces the paragraph style when its type is missing or
        // "paragraph".
        if (listStyle != null) {
            Properties list = stylesheet.getStyle("\\LIST\\" + listStyle.getId());
            if (list != null) {
                Properties listDef = stylesheet.getStyle("\\LISTDEF\\" + list.getAttribute(XML.Tag.ILST));
                if (listDef != null) {
                    String s = (String) listDef.getAttribute(XML.Tag.STYLE_LINK);
                    if (s != null && stylesheet.getStyle(s) != null) {

                        Properties linkedStyle = stylesheet.getStyle(s);
                        if (linkedStyle != null) {
                            String string = (String) linkedStyle.getAttribute(StyleAttributes.wType);
                            if (string == null || string != null && string.equalsIgnoreCase("paragraph")) {

                                properties = linkedStyle;
                            }
                        }
                    }
                }
            }
        }

        if (properties != null) {
            String s = null;
            // Only a NEXT value defined on the style itself is used.
            if (properties.isDefined(XML.Tag.NEXT))
                s = (String) properties.getAttribute(XML.Tag.NEXT);
            if (s != null && (s == null || !s.equals(properties))) {
                Properties nextStyle = stylesheet.getStyle(s);

                // An unknown next style name prints a stack trace and leaves the new paragraph
                // unchanged.
                if (nextStyle != null) {
                    AttributeSet attributeset = new AttributeSetWrapper();
                    attributeset.addAttribute(AttributeKeys.STYLE, nextStyle);
                    xmldocument.setParagraphAttributes(documenteditor.getCaretPosition(), 1, attributeset, false);
                    CharStyle charstyle = AttributeKeys.getCharStyle(nextStyle, stylesheet);
                    // If the next style brings no list but the new paragraph still carries one
                    // from the paragraph before, the list setting is cleared and ListUtil
                    // recomputes the indent before the result is applied to the caret's paragraph.
                    if (charstyle == null) {
                        AttributeSet2 attributeset2 = xmldocument.getParagraphElement(documenteditor.getCaretPosition()).getAttributes();
                        charstyle = AttributeKeys.getCharStyle(attributeset2, stylesheet);
                        if (charstyle != null) {
                            AttributeSetWrapper withoutList = new AttributeSetWrapper();
                            AttributeKeys.setCharStyle((AttributeSet) withoutList,
                                    (CharStyle) null);
                            withoutList.addAttributes(attributeset2);
                            AttributeSetWrapper indented = (AttributeSetWrapper) ListUtil.applyIndent(attributeset2,
                                    withoutList, stylesheet);
                            xmldocument.setParagraphAttributes(documenteditor.getCaretPosition(), 1, indented, true);
                        }
                    }

                } else
                    Thread.dumpStack();
            }
        }
    }
}
