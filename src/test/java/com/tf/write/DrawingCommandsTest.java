package com.tf.write;

import static com.tf.write.FormatCommandsTest.run;
import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.drawing.Shape;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.InsertShapeAction2;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.WriteTextUI;
import com.tf.write.model.XML;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.util.UnitConverter;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The drawing commands of the Insert menu: a rectangle that gets text, and a text box typed
 * into, float on the page at the paragraphs they are anchored at; Select Object selects the
 * picture at the caret.
 */
class DrawingCommandsTest {

    private static void type(DocumentEditor editor, String text) {
        for (int i = 0; i < text.length(); i++) {
            String key = text.substring(i, i + 1);
            String action = key.equals("\n") ? "insert-break" : "insert-content";
            editor.getEditorKit().getActionTable().get(action)
                    .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, key));
        }
    }

    @Test
    void aRectangleWithTextAndATextBoxFromTheInsertMenu() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        WriteFrame window = WindowDriver.window(null);
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            Document doc = editor.getDocument();
            type(editor, "First\nSecond");
            editor.setCaretPosition(2);
            run(window, "InsertShape");
            run(window, "AddText");
            type(editor, "Red");
            editor.setCaretPosition(doc.getText(0, doc.getLength()).indexOf("Second"));
            run(window, "InsertTextbox");
            type(editor, "Box");
            assertEquals("Red\n\u0001First\n\u0001Box\nSecond", doc.getText(0, doc.getLength()));

            Element rectangle = doc.getSection(0).getChild(0).getChild(0).getChild(0);
            Shape shape = (Shape) ModelUtil.getDrawingShape(rectangle.getAttributes());
            assertEquals(1, shape.getShapeType());
            assertEquals(new Rectangle(0, 0, 2880, 1440), shape.getBounds());
            Element textbox = doc.getTextboxElement(doc.getText(0, doc.getLength()).indexOf("Box"));
            assertEquals(202, ((Shape) ModelUtil.getDrawingShape(textbox.getParent().getAttributes())).getShapeType());

            // both float on the page, each showing its line of text
            LayoutContext page = ((WriteTextUI) editor.getUI()).getContext().getPage(0);
            assertEquals(2, page.getElements().size());
            for (Object o : page.getElements()) {
                assertEquals(1, ((FloatingShape) o).getChildCount());
            }

            // a picture holding a paragraph goes in at the caret: the paragraph is the text of a
            // text box in the line
            editor.setCaretPosition(doc.getText(0, doc.getLength()).indexOf("cond"));
            new InsertShapeAction2().actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
            Element pict = doc.getObjectElement(doc.getText(0, doc.getLength()).indexOf("cond") - 1);
            assertEquals(XML.Tag.PICT, ModelUtil.getTag(pict.getAttributes()));
            Element box = pict.getChild(0);
            assertEquals(202, ((Shape) ModelUtil.getDrawingShape(box.getAttributes())).getShapeType());
            assertEquals(XML.Tag.P, ModelUtil.getTag(box.getChild(1).getChild(0).getAttributes()));
            float zoom = editor.getZoomFactor();
            assertEquals(new Dimension(UnitConverter.toPixels(2880, zoom), UnitConverter.toPixels(720, zoom)),
                    editor.getShapeTool().getBounds(box).getSize());
            window.dispose();
            return null;
        });
    }

    @Test
    void selectObjectSelectsThePictureAtTheCaret() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        WriteFrame window = WindowDriver.window(
                new java.io.File(DrawingCommandsTest.class.getResource("/wordml/drawing.xml").toURI()).getPath());
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            // no object at the caret: nothing is selected
            editor.select(2, 2);
            run(window, "SelectElement");
            assertEquals("2-2", editor.getSelectionStart() + "-" + editor.getSelectionEnd());
            // "Picture: " and the picture's mark
            editor.select(9, 9);
            run(window, "SelectElement");
            assertEquals("9-10", editor.getSelectionStart() + "-" + editor.getSelectionEnd());
            window.dispose();
            return null;
        });
    }
}
