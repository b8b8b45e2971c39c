package com.tf.write;

import static com.tf.write.FormatCommandsTest.run;
import static com.tf.write.WindowDriver.find;
import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.PictureShape;
import com.tf.drawing.Shape;
import com.tf.write.api.EditorActions;
import com.tf.write.model.ClipboardExporter;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.InsertBlankImageAction;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.model.drawing.ShapeTool;
import com.tf.write.util.UnitConverter;
import com.tf.write.model.WriteTextUI;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.viewer.ui.DrawingMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The shapes of a document edited with the mouse and the drawing menu: a rectangle moved and
 * resized by dragging, filled red from the fill colour chooser, nudged from the Draw menu and
 * undone; rectangles selected with Shift, grouped, moved, ungrouped and distributed; a group read
 * with a text box in it; text wrapped around a shape; a picture cropped from its toolbar; text
 * typed, and a text box anchored, before a drawing; a blank picture inserted; the picture toolbar
 * shown again from the View menu.
 */
class ShapeEditingTest {

    private static WriteFrame open(String resource) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        String path = resource == null ? null
                : new File(ShapeEditingTest.class.getResource(resource).toURI()).getPath();
        WriteFrame window = WindowDriver.window(path);
        onEventThread(() -> {
            window.setVisible(true);
            return null;
        });
        return window;
    }

    private static DocumentEditor editorOf(WriteFrame window) {
        return window.getController().getCurrent().getEditor();
    }

    /** The element carrying the first shape of the type (VML o:spt), or null. */
    private static Element shapeElement(Element e, int type) {
        DrawingShape shape = ModelUtil.getDrawingShape(e.getAttributes());
        if (!e.isLeaf() && e.getAttributes().isDefined(ModelUtil.SHAPE) && ((Shape) shape).getShapeType() == type) {
            return e;
        }
        for (int i = 0; i < e.getChildCount(); i++) {
            Element found = shapeElement(e.getChild(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static DrawingShape shapeOf(Element holder) {
        return ModelUtil.getDrawingShape(holder.getAttributes());
    }

    /** Drags with the left button from (x0, y0) to (x1, y1) on the editor. */
    private static void drag(DocumentEditor editor, int x0, int y0, int x1, int y1) {
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x0, y0, 1,
                false, MouseEvent.BUTTON1));
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
                (x0 + x1) / 2, (y0 + y1) / 2, 0, false, MouseEvent.NOBUTTON));
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x1, y1, 0,
                false, MouseEvent.NOBUTTON));
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
    }

    /** The elements carrying shapes of the document, in its order. */
    private static java.util.List<Element> shapeElements(Element e, java.util.List<Element> found) {
        if (!e.isLeaf() && e.getAttributes().isDefined(ModelUtil.SHAPE)) {
            found.add(e);
            return found;
        }
        for (int i = 0; i < e.getChildCount(); i++) {
            shapeElements(e.getChild(i), found);
        }
        return found;
    }

    /** A click with the left button, with Shift when shift, in the middle of the shape. */
    private static void click(DocumentEditor editor, Element holder, boolean shift) {
        Rectangle r = editor.getShapeTool().getBounds(holder);
        int modifiers = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, 0, modifiers & ~InputEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** The button or menu item under c of the command (or, for a tool bar button, the label). */
    private static AbstractButton item(Component c, String command) {
        if (c instanceof AbstractButton && (command.equals(((AbstractButton) c).getActionCommand())
                || command.equals(((AbstractButton) c).getText()))) {
            return (AbstractButton) c;
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            AbstractButton found = item(child, command);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void aRectangleIsSelectedMovedAndResizedWithTheMouse() throws Exception {
        WriteFrame window = open(null);
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            run(window, "InsertShape");
            Element rectangle = shapeElement(editor.getDocument().getRootElement(), 1);
            ShapeTool tool = editor.getShapeTool();
            Rectangle r = tool.getBounds(rectangle);
            Rectangle before = shapeOf(rectangle).getBounds();

            drag(editor, r.x + 20, r.y + 20, r.x + 80, r.y + 50);
            assertSame(rectangle, tool.getSelected());
            float zoom = editor.getZoomFactor();
            Rectangle moved = shapeOf(rectangle).getBounds();
            assertEquals(new Rectangle(before.x + UnitConverter.fromPixels(60, zoom),
                    before.y + UnitConverter.fromPixels(30, zoom), before.width, before.height), moved);
            r = tool.getBounds(rectangle);

            // the bottom right handle
            drag(editor, r.x + r.width, r.y + r.height, r.x + r.width + 30, r.y + r.height + 15);
            Rectangle sized = shapeOf(rectangle).getBounds();
            assertEquals(moved.getLocation(), sized.getLocation());
            assertEquals(UnitConverter.fromPixels(r.width + 30, zoom), sized.width);
            assertEquals(UnitConverter.fromPixels(r.height + 15, zoom), sized.height);

            // a press off the shapes ends the selection
            drag(editor, 5, 5, 5, 5);
            assertNull(tool.getSelected());
            window.dispose();
            return null;
        });
    }

    @Test
    void theFillColourAndNudgeOfTheDrawingMenuAreUndone() throws Exception {
        WriteFrame window = open(null);
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            run(window, "InsertShape");
            Element rectangle = shapeElement(editor.getDocument().getRootElement(), 1);
            editor.getShapeTool().select(rectangle);
            Rectangle before = shapeOf(rectangle).getBounds();

            DrawingMenu menu = find(window.toolBarComponent[6], DrawingMenu.class);
            // the drawing menu bar: Draw, then the line, font, shadow and fill colours
            TFColorChooser fill = (TFColorChooser) menu.getTopMenu(4);
            fill.setSelectedColor(Color.RED);
            fill.doClick();
            assertEquals(Color.RED, shapeOf(rectangle).getFillColor());
            item(menu, "NUDGERIGHT").doClick();
            assertEquals(before.x + 144, shapeOf(rectangle).getBounds().x);

            run(window, "Undo");
            assertEquals(before, shapeOf(rectangle).getBounds());
            assertEquals(Color.RED, shapeOf(rectangle).getFillColor());
            run(window, "Undo");
            assertEquals(Color.WHITE, shapeOf(rectangle).getFillColor());
            run(window, "Redo");
            assertEquals(Color.RED, shapeOf(rectangle).getFillColor());
            window.dispose();
            return null;
        });
    }

    @Test
    void shiftClickedRectanglesAreGroupedMovedAndUngroupedEachInOneStep() throws Exception {
        WriteFrame window = open("/wordml/shapes.xml");
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            Element root = editor.getDocument().getRootElement();
            ShapeTool tool = editor.getShapeTool();
            java.util.List<Element> shapes = shapeElements(root, new java.util.ArrayList<Element>());
            Rectangle red = tool.getPageBounds(shapes.get(0));
            Rectangle green = tool.getPageBounds(shapes.get(1));
            click(editor, shapes.get(0), false);
            click(editor, shapes.get(1), true);
            assertEquals(shapes.subList(0, 2), tool.getSelection());

            DrawingMenu menu = find(window.toolBarComponent[6], DrawingMenu.class);
            item(menu, "GROUP").doClick();
            shapes = shapeElements(root, new java.util.ArrayList<Element>());
            assertEquals(2, shapes.size());
            Element group = shapes.get(0);
            assertEquals("v:group", ModelUtil.getTag(group.getAttributes()).getName());
            assertEquals(2, ((com.tf.drawing.ShapeContainer) shapeOf(group)).getShapeCount());
            assertSame(group, tool.getSelected());
            assertEquals(red.union(green), tool.getPageBounds(group));

            Rectangle r = tool.getBounds(group);
            drag(editor, r.x + 20, r.y + 20, r.x + 80, r.y + 50);
            float zoom = editor.getZoomFactor();
            int dx = UnitConverter.fromPixels(60, zoom);
            int dy = UnitConverter.fromPixels(30, zoom);
            assertEquals(new java.awt.Point(red.x + dx, red.y + dy), tool.getPageBounds(group).getLocation());

            item(menu, "UNGROUP").doClick();
            shapes = shapeElements(root, new java.util.ArrayList<Element>());
            assertEquals(3, shapes.size());
            assertEquals(shapes.subList(0, 2), tool.getSelection());
            red.translate(dx, dy);
            green.translate(dx, dy);
            assertEquals(red, tool.getPageBounds(shapes.get(0)));
            assertEquals(green, tool.getPageBounds(shapes.get(1)));

            run(window, "Undo");
            assertEquals(2, shapeElements(root, new java.util.ArrayList<Element>()).size());
            run(window, "Undo");
            run(window, "Undo");
            assertEquals(3, shapeElements(root, new java.util.ArrayList<Element>()).size());
            window.dispose();
            return null;
        });
    }

    /** Saves the window's document to its file and reads the shapes of the file, in its order. */
    private static java.util.List<DrawingShape> saved(WriteFrame window, File file) throws Exception {
        assertTrue(EditorActions.saveDocument(window));
        XMLDocument doc = new XMLDocument();
        try (InputStream in = new java.io.FileInputStream(file)) {
            XMLReader.read(in, doc);
        }
        java.util.List<DrawingShape> shapes = new java.util.ArrayList<DrawingShape>();
        for (Element e : shapeElements(doc.getRootElement(), new java.util.ArrayList<Element>())) {
            shapes.add(shapeOf(e));
        }
        return shapes;
    }

    @Test
    void aGroupMadeItsShapesUngroupedAndAShapeSentBehindTheTextAreSaved() throws Exception {
        File file = new File(java.nio.file.Files.createTempDirectory("write-shapes").toFile(), "shapes.xml");
        try (InputStream in = ShapeEditingTest.class.getResourceAsStream("/wordml/shapes.xml")) {
            java.nio.file.Files.copy(in, file.toPath());
        }
        WriteFrame window = open("/wordml/shapes.xml");
        onEventThread(() -> {
            window.getController().getCurrent().load(file.getPath());
            DocumentEditor editor = editorOf(window);
            java.util.List<Element> shapes = shapeElements(editor.getDocument().getRootElement(), new java.util.ArrayList<Element>());
            DrawingMenu menu = find(window.toolBarComponent[6], DrawingMenu.class);
            click(editor, shapes.get(2), false);
            item(menu, "DrawingBehindText").doClick();
            click(editor, shapes.get(0), false);
            click(editor, shapes.get(1), true);
            item(menu, "GROUP").doClick();
            java.util.List<DrawingShape> saved = saved(window, file);
            assertEquals(2, ((com.tf.drawing.ShapeContainer) saved.get(0)).getShapeCount());
            assertEquals(3, PositionCalculator.getWrapType(saved.get(1)));

            item(menu, "UNGROUP").doClick();
            Element part = shapeElements(editor.getDocument().getRootElement(), new java.util.ArrayList<Element>()).get(0);
            saved = saved(window, file);
            assertEquals(shapeOf(part).getBounds(), saved.get(0).getBounds());
            assertEquals(4, PositionCalculator.getWrapType(saved.get(0)));
            window.close();
            return null;
        });
    }

    @Test
    void threeShapesAreDistributedWithEqualGaps() throws Exception {
        WriteFrame window = open("/wordml/shapes.xml");
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            ShapeTool tool = editor.getShapeTool();
            java.util.List<Element> shapes = shapeElements(editor.getDocument().getRootElement(), new java.util.ArrayList<Element>());
            Rectangle before = tool.getPageBounds(shapes.get(1));
            click(editor, shapes.get(0), false);
            click(editor, shapes.get(1), true);
            click(editor, shapes.get(2), true);

            DrawingMenu menu = find(window.toolBarComponent[6], DrawingMenu.class);
            item(menu, "DISTRIBUTEHORIZONTALLY").doClick();
            Rectangle[] r = new Rectangle[3];
            for (int i = 0; i < 3; i++) {
                r[i] = tool.getPageBounds(shapes.get(i));
            }
            // 600 twips between the red and the green one at first, 3400 between green and blue
            assertEquals(2000, r[1].x - r[0].x - r[0].width);
            assertEquals(2000, r[2].x - r[1].x - r[1].width);

            run(window, "Undo");
            assertEquals(before, tool.getPageBounds(shapes.get(1)));
            window.dispose();
            return null;
        });
    }

    @Test
    void aGroupReadShowsItsShapesAndTheTextOfItsTextBoxInItsPlace() throws Exception {
        WriteFrame window = open("/wordml/group.xml");
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            FloatingShape group = (FloatingShape) ((WriteTextUI) editor.getUI()).getContext().getPage(0).getElements().get(0);
            com.tf.drawing.ShapeContainer shapes = (com.tf.drawing.ShapeContainer) group.getShape();
            assertEquals(2, shapes.getShapeCount());
            assertEquals(new Rectangle(0, 0, 30000, 7500), shapes.getProperty(com.tf.writefilter.drawing.DrawingKeys.COORDINATES));
            // the text box is the right two fifths of the group, 4000 twips wide
            assertEquals(1, group.getChildCount());
            assertEquals(2400 + 144, group.getChild(0).x, 5);
            window.dispose();
            return null;
        });
    }

    @Test
    void textWrapsAroundASquareWrappedShapeRunsUnderOneWithoutWrapAndGoesBelowATopAndBottomOne() throws Exception {
        WriteFrame window = open("/wordml/wrap.xml");
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            LayoutContext page = ((WriteTextUI) editor.getUI()).getContext().getPage(0);
            Layout column = page.getChild(0).getChild(0);
            FloatingShape square = (FloatingShape) page.getElements().get(0);
            int shapeBottom = square.y + square.height - page.getChild(0).y;
            Layout first = column.getChild(0);
            // beside the shape the line starts past it and its gap, and is shorter
            assertEquals(3000 + 180, first.getChild(0).x);
            assertTrue(first.getChild(0).width < column.width - 3000);
            Element last = editor.getDocument().getParagraphElement(editor.getDocument().getLength());
            Element second = editor.getDocument().getParagraphElement(last.getStart() - 1);
            FloatingShape oval = (FloatingShape) page.getElements().get(2);
            for (int i = 0; i < column.getChildCount(); i++) {
                Layout line = column.getChild(i);
                if (line.y >= shapeBottom || line.getStart() >= second.getStart()) {
                    // under the shape, and in the paragraph whose shape has no w10:wrap, the
                    // lines run from the margin
                    assertEquals(0, line.getChild(0).x);
                }
                if (line.getStart() >= last.getStart()) {
                    // nothing beside the oval wrapped top and bottom
                    assertTrue(line.y >= oval.y + oval.height - page.getChild(0).y);
                }
            }
            window.dispose();
            return null;
        });
    }

    @Test
    void aSelectedPictureShowsItsToolbarAndIsCropped() throws Exception {
        WriteFrame window = open("/wordml/drawing.xml");
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            Element picture = shapeElement(editor.getDocument().getRootElement(), 75);
            ShapeTool tool = editor.getShapeTool();
            Rectangle r = tool.getBounds(picture);
            drag(editor, r.x + 10, r.y + 10, r.x + 10, r.y + 10);
            assertSame(picture, tool.getSelected());
            assertTrue(window.cropOverlay.isVisible());

            item(window.cropOverlay, "Crop").doClick();
            assertTrue(tool.isCropMode());
            // the right side in to the middle: the right half of the picture is cut off
            drag(editor, r.x + r.width, r.y + r.height / 2, r.x + r.width / 2, r.y + r.height / 2);
            PictureShape cropped = (PictureShape) shapeOf(picture);
            assertEquals(0.5, cropped.getImageFormat().getCrop().getRight(), 0.02);
            // half of its 80 points, to a pixel
            assertEquals(800, cropped.getBounds().width, 15);

            item(window.cropOverlay, "Cancel").doClick();
            assertFalse(tool.isCropMode());
            drag(editor, 5, 5, 5, 5);
            assertFalse(window.cropOverlay.isVisible());
            window.dispose();
            return null;
        });
    }

    @Test
    void viewPictureToolbarShowsTheClosedPictureToolbarAgainAndHidesIt() throws Exception {
        WriteFrame window = open("/wordml/drawing.xml");
        Action command = window.getActions().get("ShowHideToolBarPicture");
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            Rectangle r = editor.getShapeTool().getBounds(shapeElement(editor.getDocument().getRootElement(), 75));
            drag(editor, r.x + 10, r.y + 10, r.x + 10, r.y + 10);
            assertTrue(window.cropOverlay.isVisible());
            // the user closes the toolbar's window
            window.cropOverlay.dispose();
            return null;
        });
        onEventThread(() -> {
            assertEquals(Boolean.FALSE, command.getValue(Action.SELECTED_KEY));
            run(window, "ShowHideToolBarPicture");
            assertTrue(window.cropOverlay.isVisible());
            assertEquals(Boolean.TRUE, command.getValue(Action.SELECTED_KEY));
            run(window, "ShowHideToolBarPicture");
            assertFalse(window.cropOverlay.isVisible());
            // the shared option back as the other tests find it, and no toolbar left showing
            run(window, "ShowHideToolBarPicture");
            window.cropOverlay.setVisible(false);
            window.dispose();
            return null;
        });
    }

    @Test
    void aPictureInTheLineIsDraggedToAnotherPlaceInTheText() throws Exception {
        WriteFrame window = open("/wordml/drawing.xml");
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            XMLDocument doc = editor.getDocument();
            Element picture = shapeElement(doc.getRootElement(), 75);
            Rectangle r = editor.getShapeTool().getBounds(picture);
            // into "Anchor", after "Anc"
            int at = doc.getText(0, doc.getLength()).indexOf("Anchor") + 3;
            Rectangle target = editor.modelToView(at);
            drag(editor, r.x + 10, r.y + 10, target.x, target.y + target.height / 2);
            assertEquals("Picture: \nAnc\u0001hor\u0001Boxed\n", doc.getText(0, doc.getLength()));
            Element moved = editor.getShapeTool().getSelected();
            assertSame(shapeElement(doc.getRootElement(), 75), moved);
            assertEquals(at - 1, moved.getStart());
            assertSame(XML.Tag.P, ModelUtil.getTag(moved.getParent().getParent().getAttributes()));
            window.dispose();
            return null;
        });
    }

    @Test
    void textTypedBeforeAPictureGoesIntoItsParagraph() throws Exception {
        XMLDocument doc = new XMLDocument();
        // its last paragraph but one holds only a picture
        try (InputStream in = ShapeEditingTest.class.getResourceAsStream("/wordml/sample.xml")) {
            XMLReader.read(in, doc);
        }
        Element pict = shapeElement(doc.getRootElement(), 75).getParent();
        int at = pict.getStart();
        assertEquals(at, pict.getParent().getStart());
        doc.insertString(at, "xy", null);
        doc.insertString(at + 1, "\n", null);
        assertEquals("x\ny\u0001\n", doc.getText(at, 5));
        // the text is in the paragraphs, the picture whole in the second
        assertSame(XML.Tag.P, ModelUtil.getTag(doc.getCharacterElement(at).getParent().getAttributes()));
        assertSame(XML.Tag.P, ModelUtil.getTag(doc.getCharacterElement(at + 2).getParent().getAttributes()));
        Element moved = shapeElement(doc.getRootElement(), 75);
        assertEquals(at + 3, moved.getStart());
        assertEquals(at + 4, moved.getEnd());

        // a copy of the picture put where the picture starts goes before it, not into it
        doc.insert(at + 3, ClipboardExporter.extract(doc, at + 3, at + 4));
        Element paragraph = doc.getParagraphElement(at + 3);
        assertEquals(4, paragraph.getChildCount());
        assertSame(XML.Tag.PICT, ModelUtil.getTag(paragraph.getChild(2).getAttributes()));
    }

    @Test
    void aTextBoxAnchoredBeforeARectangleStaysOutOfIt() throws Exception {
        WriteFrame window = open(null);
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            run(window, "InsertShape");
            editor.setCaretPosition(0);
            run(window, "InsertTextbox");
            Element paragraph = editor.getDocument().getParagraphElement(0);
            assertSame(paragraph, shapeElement(paragraph, 1).getParent().getParent());
            assertSame(paragraph, shapeElement(paragraph, 202).getParent().getParent());
            window.dispose();
            return null;
        });
    }

    @Test
    void shapesHoldingTextAreDeletedWithTheirText() throws Exception {
        WriteFrame window = open(null);
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            WindowDriver.type(editor, "Text");
            editor.setCaretPosition(0);
            run(window, "InsertTextbox");
            WindowDriver.type(editor, "Box");
            // a click on the text box's frame selects it, and Delete takes it with its text
            Rectangle r = editor.getShapeTool().getBounds(shapeElement(editor.getDocument().getRootElement(), 202));
            drag(editor, r.x + 1, r.y + 1, r.x + 1, r.y + 1);
            editor.getEditorKit().getActionTable().get("delete-next").actionPerformed(new ActionEvent(editor, 0, null));
            assertEquals("Text", WindowDriver.text(editor));
            // a rectangle given text, selected with Select Object, is cut
            run(window, "InsertShape");
            run(window, "AddText");
            WindowDriver.type(editor, "Red");
            run(window, "SelectElement");
            run(window, "Cut");
            assertEquals("Text", WindowDriver.text(editor));
            window.dispose();
            return null;
        });
    }

    @Test
    void aBlankPictureShowsAsAFrame() throws Exception {
        WriteFrame window = open(null);
        onEventThread(() -> {
            DocumentEditor editor = editorOf(window);
            InsertBlankImageAction action = new InsertBlankImageAction();
            action.setElement(editor.getDocument().getParagraphElement(0));
            action.setInsertIndex(0);
            action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
            Element blank = shapeElement(editor.getDocument().getRootElement(), 75);
            assertNull(((PictureShape) shapeOf(blank)).getImage());
            Rectangle shown = editor.getShapeTool().getBounds(blank);
            int side = UnitConverter.toPixels(1440, editor.getZoomFactor());
            assertEquals(new java.awt.Dimension(side, side), shown.getSize());
            window.dispose();
            return null;
        });
    }
}
