package com.tf.write.model;

/**
 * The base of the actions that format text (the role of Swing's StyledTextAction): they set
 * attributes on the selection of a document editor, or on its input attributes, which the next
 * typed text takes, when nothing is selected.
 */
public class BaseAction extends EditorAction {

    public BaseAction(String name) {
        super(name);
    }

    /**
     * The editor's document.
     */
    protected Document getDocument(DocumentEditor editor) {
        return editor.getDocument();
    }

    /**
     * The editor's kit, which gives the input attributes.
     */
    protected DocumentKit getEditorKit(DocumentEditor editor) {
        return editor.getEditorKit();
    }

    protected final DocumentKit getStyleSource(DocumentEditor editor) {
        return getEditorKit(editor);
    }

    /**
     * The attributes the next typed text takes, and the pending input of the editor.
     */
    protected final InputState getInputState(DocumentEditor editor) {
        return new InputState(editor);
    }

    protected final DocumentEditor getAttributeState(DocumentEditor editor) {
        return editor;
    }

    /**
     * Ends the input method's composition in the editor before a change, so the composed text
     * is in the document: startEdit(editor).commit().
     */
    protected final InputState startEdit(DocumentEditor editor) {
        return new InputState(editor);
    }

    /**
     * Sets run attributes on each selected range, and on the input attributes. With replace the
     * runs' own attributes are replaced, otherwise the given ones are added.
     */
    protected void setCharacterAttributes(DocumentEditor editor, AttributeSet2 attr, boolean replace) {
        setCharacterAttributes(editor, attr, replace, true);
    }

    protected final void applyAttributes(DocumentEditor editor, AttributeSet2 attr, boolean replace) {
        setCharacterAttributes(editor, attr, replace, true);
    }

    /**
     * Sets run attributes on the selection: on every selected range when allRanges, else on the
     * range from the selection start to its end only; the input attributes take them too.
     */
    protected void setCharacterAttributes(DocumentEditor editor, AttributeSet2 attr, boolean replace,
            boolean allRanges) {
        XMLDocument doc = getDocument(editor);
        Range[] ranges = selectedRanges(editor, allRanges, false);
        if (ranges.length > 0) {
            doc.beginUpdate(editor.getCaretPosition());
            try {
                for (int i = 0; i < ranges.length; i++) {
                    doc.setCharacterAttributes(ranges[i].start(), ranges[i].end() - ranges[i].start(),
                            attr, replace);
                }
            } finally {
                doc.endUpdate();
            }
        }
        AttributeSet input = editor.getInputAttributes();
        if (replace) {
            input.removeAttributes(input);
        }
        input.addAttributes(attr);
        editor.repaint();
    }

    /**
     * Sets paragraph attributes on the paragraphs of the selection (of every selected range when
     * allRanges).
     */
    protected void setParagraphAttributes(DocumentEditor editor, AttributeSet2 attr, boolean replace,
            boolean allRanges) {
        XMLDocument doc = getDocument(editor);
        Range[] ranges = selectedRanges(editor, allRanges, true);
        doc.beginUpdate(editor.getCaretPosition());
        try {
            for (int i = 0; i < ranges.length; i++) {
                doc.setParagraphAttributes(ranges[i].start(), ranges[i].end() - ranges[i].start(),
                        attr, replace);
            }
        } finally {
            doc.endUpdate();
        }
        editor.repaint();
    }

    /**
     * The ranges an attribute change applies to: every selected range when allRanges, else the
     * one from the selection start to its end; empty ranges only when keepEmpty.
     */
    private static Range[] selectedRanges(DocumentEditor editor, boolean allRanges, boolean keepEmpty) {
        Range[] ranges = allRanges ? editor.getRanges() : null;
        if (ranges == null || ranges.length == 0) {
            ranges = new Range[] {new SelectionRange(editor.getSelectionStart(), editor.getSelectionEnd())};
        }
        java.util.List<Range> result = new java.util.ArrayList<Range>();
        for (int i = 0; i < ranges.length; i++) {
            if (keepEmpty || ranges[i].start() != ranges[i].end()) {
                result.add(ranges[i]);
            }
        }
        return result.toArray(new Range[result.size()]);
    }

    protected void setParagraphAttributes(DocumentEditor editor, AttributeSet2 attr, boolean replace) {
        setParagraphAttributes(editor, attr, replace, true);
    }

    /**
     * The input state of an editor: the attributes the next typed text takes, and the text the
     * input method is still composing.
     */
    public static class InputState {

        private final DocumentEditor editor;

        InputState(DocumentEditor editor) {
            this.editor = editor;
        }

        public AttributeSet getAttributes() {
            return editor.getInputAttributes();
        }

        /**
         * Ends the composition of the input method, which puts the composed text in the document.
         */
        public void commit() {
            editor.commitEdit();
        }
    }
}
