package com.tf.write.editor.action;

import com.tf.write.model.AddTextAction;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;

import java.awt.event.ActionEvent;

/**
 * Add Text command: gives the drawing anchored in the caret's paragraph that holds no text yet
 * a text box (AddTextAction), and puts the caret into it.
 */
@SuppressWarnings("serial")
public class AddText extends EditingCommand {

    @Override
    protected void perform(DocumentEditor editor, ActionEvent e) {
        Element shape = findShape(editor.getDocument().getParagraphElement(editor.getSelectionStart()));
        if (shape == null) {
            return;
        }
        AddTextAction action = new AddTextAction();
        action.setElement(shape);
        action.setInsertIndex(shape.getStart());
        fire(action, editor, e);
        // the new paragraph lies at the start of the shape
        editor.setCaretPosition(shape.getStart());
    }

    /** The first element of the paragraph that carries a drawing and has no text box, or null. */
    private static Element findShape(Element e) {
        if (ModelUtil.getDrawingShape(e.getAttributes()) != null) {
            for (int i = 0; i < e.getChildCount(); i++) {
                if (ModelUtil.getTag(e.getChild(i).getAttributes()) == XML.Tag.TEXTBOX_CONTENT) {
                    return null;
                }
            }
            return e;
        }
        for (int i = 0; !e.isLeaf() && i < e.getChildCount(); i++) {
            Element found = findShape(e.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
