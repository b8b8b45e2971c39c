package com.tf.write.editor.action;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeContainer;
import com.tf.write.ContextAwareAction;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.InsertShapeAction;
import com.tf.write.model.XMLDocument;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Rectangle command: draws a rectangle (VML shape type 1) anchored at the start of the caret's
 * paragraph, at the paragraph's top and the left margin, two inches wide and one high
 * (InsertShapeAction).
 */
@SuppressWarnings("serial")
public class InsertShape extends ContextAwareAction {

    /** where a new drawing lies from its anchor, and its size, in twips */
    static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0, 2880, 1440);

    @Override
    public void actionPerformed(ActionEvent e) {
        DocumentEditor editor = getEditorView(e);
        if (editor == null || !editor.isEditable()) {
            return;
        }
        Element paragraph = editor.getDocument().getParagraphElement(editor.getSelectionStart());
        InsertShapeAction action = new InsertShapeAction();
        action.insertShape(newShapeId(editor.getDocument()), 1, DEFAULT_BOUNDS, false);
        action.setElement(paragraph);
        action.setInsertIndex(paragraph.getStart());
        action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
    }

    /**
     * The VML id of a new shape of the document: one more than the largest id of its drawing,
     * 1025 for its first ("_x0000_s1025").
     */
    static String newShapeId(XMLDocument doc) {
        long id = 1024;
        for (int layer = 0; layer < 2; layer++) {
            ShapeContainer shapes = doc.getDrawingGroup().getDrawing().getLayer(layer);
            for (int i = 0; i < shapes.getShapeCount(); i++) {
                DrawingShape shape = shapes.getShape(i);
                id = Math.max(id, shape.getId());
            }
        }
        return "_x0000_s" + (id + 1);
    }
}
