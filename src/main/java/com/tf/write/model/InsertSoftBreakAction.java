package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

public class InsertSoftBreakAction extends BaseAction {
    public InsertSoftBreakAction() {
        super("insertSoftBreakAction");
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);

        // Get places to insert.
        ActionTarget target = getActionTarget(event);
        if ((target == null) || (event == null)) {
            return;
        }

        // A read-only or disabled target gets error feedback and no change.
        if (!target.isEditable() || !target.isEnabled()) {
            UIManager.getLookAndFeel().provideErrorFeedback(target);
            return;
        }

        XMLDocument document = (XMLDocument) target.getContent();
        EditorView jtp = target.getView();
        // Caret and end can be in either order, so min and max give start <= end.
        int selectionStart = Math.min(jtp.getEnd(), jtp.getCaret());
        int selectionEnd = Math.max(jtp.getEnd(), jtp.getCaret());

        Element block = document.getBlockAt(selectionStart);
        if (block != null) {
            TableLayout.forCaret(target, false);
            Element row = document.getElementAt(selectionStart);
            Element parent = row.getParent();
            int offset = block.getChildOffset(parent.getStart());
            parent.getChildOffset(row.getStart());

            // Is this the last paragraph of the cell?
            if (parent.getChildCount() - 1 == parent.getChildOffset(selectionStart)) {
                // In a cell's last paragraph, the caret jumps to the start of the next child's
                // first element. Without a next child, start and end both become the block end.
                if (block.getChild(offset + 1) != null) {
                    Element nextFirstElement = block.getChild(offset + 1).getChild(0);
                    selectionEnd = selectionStart = nextFirstElement.getStart();
                } else {
                    selectionEnd = selectionStart = block.getEnd();
                }
            }
        }

        // The caret is set before any deletion, so removal and insertion both start at
        // selectionStart.
        document.beginUpdate(selectionStart);

        // Remove any selected contents.
        // If a selection is made, this becomes a replace operation.
        if (selectionStart != selectionEnd) {
            try {
                if (ChangeUtil.confirmDelete(event, target)) {
                    document.removeText(selectionStart, (selectionEnd - selectionStart));
                }
            } catch (DocumentException e) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }

        AttributeSet anAttrSet = ((DocumentEditor) target).getDocument()
                .getRootAttributes();
        AttributeSetWrapper aSetWrapper = new AttributeSetWrapper();
        aSetWrapper.setAttributes(anAttrSet);
        aSetWrapper.removeAttribute(ModelUtil.TAG_KEY);
        ModelUtil.setFlags(aSetWrapper, 6);
        // Soft line break character.
        String softBreakTag = String.valueOf(XMLDocument.LINE_BREAK[0]);
        if ((softBreakTag != null) && (softBreakTag.length() > 0)) {
            try {
                document.insertText(selectionStart, softBreakTag, aSetWrapper);
                // The caret lands just after the single inserted character.
                target.setStartOffset(selectionStart + 1);
                target.setEndOffset(selectionStart + 1);
            } catch (DocumentException ex) {
                UIManager.getLookAndFeel().provideErrorFeedback(target);
            }
        }

        // The update is closed before the caret view is refreshed.
        document.endUpdate();

        ViewUtil.updateCaret((DocumentEditor) target, target.getSelectionStart() - 2,
            softBreakTag);
    }
}
