/*
 * Drives windows opened on WordML resources with made-up wheel, key and mouse events, then checks
 * the editor's zoom, caret, table grid, frame properties and paragraph spacing. Each test opens a
 * window through open, does all its work and checks inside onEventThread, and disposes the window
 * at the end. mouse and key feed input straight to a component or to the editor's bindings, so no
 * real pointer or keyboard is needed. Pixel positions are worked out from twip values with
 * UnitConverter and the editor's zoom factor, so they stay correct at any zoom.
 */
package com.tf.write;

import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.ClipboardExporter;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.FrameResizer;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.RangeHitResult;
import com.tf.write.model.XML;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.util.UnitConverter;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;

import javax.swing.KeyStroke;
import javax.swing.text.Position;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The pages in the window, used with the mouse and the keys: Ctrl with the wheel zooms, the page
 * keys go from page to page and scroll, the table's resize box, column edges and move handle
 * resize and move it, a framed paragraph stands at its place and resizes by its edge, and a drag
 * on the ruler gives a paragraph space before it.
 */
class PagesWindowTest {

    private static WriteFrame open(String resource) throws Exception {
        // A window needs a screen, so on a headless machine the test is skipped rather than
        // failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        WriteFrame window = WindowDriver.window(new File(PagesWindowTest.class.getResource(resource).toURI()).getPath());
        onEventThread(() -> {
            // pack creates the native window, then the fixed 900 by 700 size and validate settle
            // the layout, so modelToView returns the same coordinates on every run.
            window.pack();
            window.setSize(900, 700);
            window.validate();
            return null;
        });
        return window;
    }

    private static DocumentEditor editor(WriteFrame window) {
        return window.getController().getCurrent().getEditor();
    }

    private static void mouse(Component c, int id, int x, int y, int modifiers) {
        // dispatchEvent hands the event to the component's listeners at once, not through the
        // event queue, so each press, drag and release has been handled before the next line runs.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    private static void key(DocumentEditor editor, int code, int modifiers) {
        // The action is looked up through the editor's own input map, so the test checks what the
        // keystroke is bound to rather than one action chosen by name.
        Object name = editor.getInputMap().get(KeyStroke.getKeyStroke(code, modifiers));
        editor.getActionMap().get(name).actionPerformed(
                new java.awt.event.ActionEvent(editor, java.awt.event.ActionEvent.ACTION_PERFORMED, null, modifiers));
    }

    @Test
    void ctrlWithTheWheelZoomsInTenPercentANotch() throws Exception {
        WriteFrame window = open("/wordml/sample.xml");
        DocumentPanel pane = window.getController().getPanel();
        onEventThread(() -> {
            DocumentEditor editor = editor(window);
            for (int i = 0; i < 3; i++) {
                // A rotation of -1 is one notch away from the user, and the Ctrl mask makes the
                // editor zoom instead of scroll.
                editor.dispatchEvent(new MouseWheelEvent(editor, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                        InputEvent.CTRL_DOWN_MASK, 300, 300, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
            }
            return null;
        });
        // The zoom may be applied later on the event thread, so this polls up to 40 times, 50 ms
        // apart, running an empty task each time to let queued events through, until the zoom
        // leaves 100.
        for (int i = 0; i < 40 && pane.getZoom() == 100; i++) {
            Thread.sleep(50);
            onEventThread(() -> null);
        }
        // Three notches at ten percent each take 100 to 130, and the editor's factor follows as
        // 1.3.
        assertEquals(130, pane.getZoom());
        onEventThread(() -> {
            assertEquals(1.3f, editor(window).getZoomFactor(), 0.001f);
            window.dispose();
            return null;
        });
    }

    @Test
    void thePageKeysGoFromPageToPageAndScroll() throws Exception {
        WriteFrame window = open("/wordml/pages.xml");
        onEventThread(() -> {
            DocumentEditor editor = editor(window);
            // The layout view, cast to EditorContext, gives each page's start offset and the page
            // index of an offset.
            EditorContext pages = (EditorContext) editor.getEditorUI().getLayoutView(editor);
            editor.setCaretPosition(2);
            // Offset 2 lies inside the first page, so Ctrl with Page Down lands on the start of
            // page 1, the second page.
            key(editor, KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
            assertEquals(pages.getPage(1).getStart(), editor.getCaretPosition());
            key(editor, KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
            assertEquals(2, pages.getPageIndex(editor.getCaretPosition()));
            // back from inside a page goes to its start first, then to the page before
            editor.setCaretPosition(pages.getPage(2).getStart() + 2);
            key(editor, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
            assertEquals(pages.getPage(2).getStart(), editor.getCaretPosition());
            key(editor, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
            assertEquals(pages.getPage(1).getStart(), editor.getCaretPosition());
            // The caret moved without extending the selection, which stays empty.
            assertEquals(editor.getCaretPosition(), editor.getSelectionStart());

            // at 300 percent the pages are wider than the pane: Alt with Page Down scrolls right,
            // Ctrl and Alt with Page Up put the caret a pane's width to the left
            window.getController().getPanel().setZoom(300);
            // Scrolling to the origin first gives a known left edge, so Alt with Page Down has to
            // raise the visible x.
            editor.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
            int x = editor.getVisibleRect().x;
            key(editor, KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_DOWN_MASK);
            assertTrue(editor.getVisibleRect().x > x);
            editor.setCaretPosition(pages.getPage(0).getStart() + 4);
            key(editor, KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
            assertEquals(editor.getCaretPosition(), editor.getSelectionStart());
            // Only a smaller offset is required here; the exact place depends on the pane's width
            // at 300 percent.
            assertTrue(editor.getCaretPosition() < pages.getPage(0).getStart() + 4);
            window.dispose();
            return null;
        });
    }

    @Test
    void theTablesResizeBoxAndMoveHandleResizeAndMoveIt() throws Exception {
        WriteFrame window = open("/wordml/sample.xml");
        onEventThread(() -> {
            DocumentEditor editor = editor(window);
            String text = editor.getDocument().getText(0, editor.getDocument().getLength());
            Element table = editor.getDocument().getElement(text.indexOf("A1"), XML.Tag.TABLE);
            // The grid total, in twips, is the width that the drag below must grow.
            int width = ModelUtil.getTableGrid(table).getTotal();
            // the pointer on the table's first row shows its handles
            Rectangle a1 = editor.getEditorUI().modelToView(editor, text.indexOf("A1"));
            // Moving onto the first row comes first because the handles only appear while the
            // pointer is on the table; findRange returns the table's box in twips, and it is
            // converted to pixels with the zoom.
            mouse(editor, MouseEvent.MOUSE_MOVED, a1.x + 2, a1.y + 2, 0);
            RangeHitResult hit = editor.getEditorUI().findRange(new Point(a1.x + 2, a1.y + 2), new Position.Bias[1]);
            float zoom = editor.getZoomFactor();
            // The resize box sits just past the table's bottom right corner, hence the offsets of
            // 3 pixels below.
            int right = UnitConverter.toPixels(hit.getX() - 105, zoom) + UnitConverter.toPixels(hit.getWidth(), zoom);
            int bottom = UnitConverter.toPixels(hit.getY(), zoom) + UnitConverter.toPixels(hit.getHeight(), zoom);
            // on the resize box a drag of 90 pixels widens the table's columns
            mouse(editor, MouseEvent.MOUSE_MOVED, right + 3, bottom + 3, 0);
            // This is the edit mode the editor reports over the resize box; the column edge and
            // the frame's edge below report the same value.
            assertEquals(12, editor.getEditMode());
            mouse(editor, MouseEvent.MOUSE_PRESSED, right + 3, bottom + 3, InputEvent.BUTTON1_DOWN_MASK);
            mouse(editor, MouseEvent.MOUSE_DRAGGED, right + 93, bottom + 3, InputEvent.BUTTON1_DOWN_MASK);
            mouse(editor, MouseEvent.MOUSE_RELEASED, right + 93, bottom + 3, 0);
            int wider = ModelUtil.getTableGrid(table).getTotal();
            // At 15 twips a pixel, 90 pixels come to 1350 twips; the test only asks for more than
            // 1000.
            assertTrue(wider > width + 1000, width + " to " + wider);

            // the edge between the first two columns, dragged 40 pixels right, moves 600 twips
            int[] grid = ModelUtil.getTableGrid(table).getWidths().clone();
            // The edge's x is the table's left side plus the first column's width, converted to
            // pixels.
            int edge = UnitConverter.toPixels(hit.getX() + grid[0], zoom);
            mouse(editor, MouseEvent.MOUSE_MOVED, edge, a1.y + a1.height / 2, 0);
            assertEquals(12, editor.getEditMode());
            mouse(editor, MouseEvent.MOUSE_PRESSED, edge, a1.y + a1.height / 2, InputEvent.BUTTON1_DOWN_MASK);
            mouse(editor, MouseEvent.MOUSE_DRAGGED, edge + 40, a1.y + a1.height / 2, InputEvent.BUTTON1_DOWN_MASK);
            mouse(editor, MouseEvent.MOUSE_RELEASED, edge + 40, a1.y + a1.height / 2, 0);
            int[] moved = ModelUtil.getTableGrid(table).getWidths();
            // 40 pixels at 15 twips a pixel make 600 twips; 20 twips of slack allow for rounding.
            assertEquals(grid[0] + 600, moved[0], 20);
            // The second column loses what the first gains, so the two together keep their width.
            assertEquals(grid[0] + grid[1], moved[0] + moved[1]);

            // on the move handle a drag moves the table down: it gets a place of its own
            mouse(editor, MouseEvent.MOUSE_MOVED, a1.x + 2, a1.y + 2, 0);
            int left = UnitConverter.toPixels(hit.getX(), zoom);
            int top = UnitConverter.toPixels(hit.getY(), zoom);
            // The move handle lies 6 pixels above and left of the table's top left corner, where
            // the editor reports mode 11.
            mouse(editor, MouseEvent.MOUSE_MOVED, left - 6, top - 6, 0);
            assertEquals(11, editor.getEditMode());
            mouse(editor, MouseEvent.MOUSE_PRESSED, left - 6, top - 6, InputEvent.BUTTON1_DOWN_MASK);
            mouse(editor, MouseEvent.MOUSE_DRAGGED, left + 20, top + 100, InputEvent.BUTTON1_DOWN_MASK);
            mouse(editor, MouseEvent.MOUSE_RELEASED, left + 20, top + 100, 0);
            // A drag of 100 pixels down gives the table float properties, and its first cell is
            // then drawn more than 80 pixels lower.
            assertTrue(ModelUtil.getFloatProperty(table.getAttributes()) != null);
            Rectangle there = editor.getEditorUI().modelToView(editor, text.indexOf("A1"));
            assertTrue(there.y > a1.y + 80, a1.y + " to " + there.y);
            // a release with no press on a handle before it changes nothing
            new FrameResizer(editor).mouseReleased(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
            window.dispose();
            return null;
        });
    }

    @Test
    void aFramedParagraphStandsAtItsPlaceResizesByItsEdgeAndIsSaved() throws Exception {
        WriteFrame window = open("/wordml/frame.xml");
        onEventThread(() -> {
            DocumentEditor editor = editor(window);
            String text = editor.getDocument().getText(0, editor.getDocument().getLength());
            float zoom = editor.getZoomFactor();
            // 3 inches right of the margin, beside the text after it
            Rectangle margin = editor.getEditorUI().modelToView(editor, 0);
            Rectangle framed = editor.getEditorUI().modelToView(editor, text.indexOf("Framed"));
            // 4320 twips at 1440 a inch are the 3 inches, with 2 pixels of slack for rounding.
            assertEquals(margin.x + UnitConverter.toPixels(4320, zoom), framed.x, 2);
            // The text after the frame starts above the frame's bottom, so it stands beside the
            // frame rather than under it.
            assertTrue(editor.getEditorUI().modelToView(editor, text.indexOf("After")).y < framed.y + framed.height);

            // its right edge dragged 40 pixels right widens it by 600 twips
            int edge = framed.x + UnitConverter.toPixels(2880, zoom);
            mouse(editor, MouseEvent.MOUSE_MOVED, edge, framed.y + 2, 0);
            assertEquals(12, editor.getEditMode());
            mouse(editor, MouseEvent.MOUSE_PRESSED, edge, framed.y + 2, InputEvent.BUTTON1_DOWN_MASK);
            mouse(editor, MouseEvent.MOUSE_DRAGGED, edge + 40, framed.y + 2, InputEvent.BUTTON1_DOWN_MASK);
            mouse(editor, MouseEvent.MOUSE_RELEASED, edge + 40, framed.y + 2, 0);
            int width = ModelUtil.getFrameProperties(editor.getDocument().getParagraphElement(text.indexOf("Framed"))
                    .getAttributes()).parseWidth();
            assertEquals(3480, width, 20);
            // The WordML export must carry the new width next to the height of 1440 and the hspace
            // of 180, so the resize is saved.
            String saved = new String(ClipboardExporter.toWordML(editor.getDocument(), 0, text.length()), "UTF-8");
            assertTrue(saved.contains("<w:framePr w:w=\"" + width + "\" w:h=\"1440\" w:hspace=\"180\""), saved);
            window.dispose();
            return null;
        });
    }

    @Test
    void aDragOnTheRulerGivesTheParagraphSpaceBeforeIt() throws Exception {
        WriteFrame window = open("/wordml/sample.xml");
        onEventThread(() -> {
            DocumentEditor editor = editor(window);
            // The ruler is the view of the scroll pane's row header, at the left of the pages.
            Component ruler = window.getController().getPanel().getRowHeader().getView();
            String text = editor.getDocument().getText(0, editor.getDocument().getLength());
            int item = text.indexOf("Item");
            Rectangle line = editor.getEditorUI().modelToView(editor, item);
            // The press is at x 8 on the ruler, level with the line of "Item", and the drag goes
            // 30 pixels down.
            mouse(ruler, MouseEvent.MOUSE_PRESSED, 8, line.y + 2, InputEvent.BUTTON1_DOWN_MASK);
            mouse(ruler, MouseEvent.MOUSE_DRAGGED, 8, line.y + 32, InputEvent.BUTTON1_DOWN_MASK);
            mouse(ruler, MouseEvent.MOUSE_RELEASED, 8, line.y + 32, 0);
            int before = ModelUtil.getSpaceBefore(editor.getDocument().getParagraphElement(item).getAttributes());
            // about 30 pixels, in twips
            assertEquals(450, before, 120);
            // The line itself must have moved down by more than 20 pixels, not just the stored
            // value.
            assertTrue(editor.getEditorUI().modelToView(editor, item).y > line.y + 20);
            window.dispose();
            return null;
        });
    }
}
