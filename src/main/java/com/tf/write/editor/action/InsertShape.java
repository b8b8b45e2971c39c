package com.tf.write.editor.action;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.InsertShapeAction;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.drawing.ShapeTool;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Rectangle command: draws a rectangle (VML shape type 1) anchored at the start of the caret's
 * paragraph, at the paragraph's top and the left margin, two inches wide and one high
 * (InsertShapeAction).
 */
@SuppressWarnings("serial")
public class InsertShape extends EditingCommand {

    /** where a new drawing lies from its anchor, and its size, in twips */
    static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0, 2880, 1440);

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        Element paragraph = editor.getDocument().getParagraphElement(editor.getSelectionStart());
        InsertShapeAction action = new InsertShapeAction();
        action.insertShape(newShapeId(editor.getDocument()), 1, DEFAULT_BOUNDS, false);
        action.setElement(paragraph);
        action.setInsertIndex(paragraph.getStart());
        fire(action, editor, e);
    }

    /**
     * The VML id of a new shape of the document: one more than the largest id of its drawing,
     * 1025 for its first ("_x0000_s1025").
     */
    static String newShapeId(XMLDocument doc) {
        return "_x0000_s" + ShapeTool.newShapeId(doc);
    }
}
