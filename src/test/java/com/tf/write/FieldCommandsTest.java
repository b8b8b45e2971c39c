package com.tf.write;

import static com.tf.write.FormatCommandsTest.run;
import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Properties;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldRef;
import com.tf.write.model.field.FieldSource;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.Date;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The field commands of the window: fields read from a document keep their codes and results and
 * Update Fields gives a date the date now, as opening does with nothing to undo; a page number
 * and a date are inserted, the caret goes from field to field and one is unlinked into plain
 * text; a field goes in at the start of a new paragraph, a separator splits a field's code from
 * its result, Backspace at a link's end makes it plain text; a Ctrl+click on a link to a local
 * document opens it.
 */
class FieldCommandsTest {

    private static WriteFrame open(String resource) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        return WindowDriver.window(resource == null ? null
                : new File(FieldCommandsTest.class.getResource(resource).toURI()).getPath());
    }

    /** The code and the result of the field at the offset. */
    private static String field(XMLDocument doc, int offset) {
        FieldSource source = new FieldSource(FieldRef.findRange(offset, doc), doc);
        return source.getCode().trim() + "=" + source.getResultText();
    }

    @Test
    void readFieldsKeepCodesAndResultsAndADateUpdates() throws Exception {
        WriteFrame window = open("/wordml/fields.xml");
        onEventThread(() -> {
            XMLDocument doc = window.getController().getCurrent().getEditor().getDocument();
            assertEquals("DATE \\@ \"yyyy\"=1999", field(doc, 5));
            assertEquals("Hyperlink \"links.xml\"=the links", field(doc, 33));
            assertEquals("TITLE=Kept", field(doc, 83));
            assertEquals("PAGE=1", field(doc, 103));

            run(window, "FieldUpdate");
            assertEquals("DATE \\@ \"yyyy\"=" + Year.now(), field(doc, 5));
            assertEquals("TITLE=Kept", field(doc, 83));
            assertEquals("PAGE=1", field(doc, 103));
            window.dispose();
            return null;
        });
    }

    @Test
    void openingBringsADateUpToDateWithNothingToUndo() throws Exception {
        WindowDriver.prepareWindows();
        String path = new File(FieldCommandsTest.class.getResource("/wordml/fields.xml").toURI()).getPath();
        WriteFrame window = WindowDriver.opened(path);
        // the fields are brought up to date in an event of their own
        onEventThread(() -> {
            XMLDocument doc = window.getController().getCurrent().getEditor().getDocument();
            assertEquals("DATE \\@ \"yyyy\"=" + Year.now(), field(doc, 5));
            assertFalse(window.getActions().get("Undo").isEnabled());
            window.dispose();
            return null;
        });
    }

    @Test
    void insertGoFromFieldToFieldAndUnlink() throws Exception {
        WriteFrame window = open(null);
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            doc.insertString(0, "Page , ", null);
            editor.select(5, 5);
            run(window, "InsertPageNumber");
            editor.select(doc.getLength(), doc.getLength());
            run(window, "InsertDateTime");
            FieldRange page = FieldRef.findRange(5, doc);
            FieldRange date = FieldRef.findRange(doc.getLength() - 1, doc);
            assertEquals("PAGE=1", field(doc, page.start));
            String today = new SimpleDateFormat("M/d/yyyy").format(new Date());
            assertTrue(field(doc, date.start).startsWith("DATE \\@ \"M/d/yyyy h:mm AM/PM\"=" + today + " "));

            // Backspace after a field selects it
            editor.select(page.end, page.end);
            editor.getEditorKit().getActionTable().get("delete-previous").actionPerformed(
                    new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
            assertEquals(page.start + "-" + page.end, editor.getSelectionStart() + "-" + editor.getSelectionEnd());

            // Unlink Field and Update Fields are offered only with a field in the selection
            editor.select(0, 0);
            assertEquals(0, ((ContextAwareAction) window.getActions().get("FieldUnlink")).getAvailability(window));
            run(window, "FieldGoToNext");
            assertEquals(page.start + "-" + page.end, editor.getSelectionStart() + "-" + editor.getSelectionEnd());
            assertEquals(1, ((ContextAwareAction) window.getActions().get("FieldUpdate")).getAvailability(window));
            run(window, "FieldGoToNext");
            assertEquals(date.start, editor.getSelectionStart());
            run(window, "FieldGoToPrevious");
            assertEquals(page.start, editor.getSelectionStart());

            // the page number becomes the plain text of its result; the date stays a field
            run(window, "FieldUnlink");
            assertNull(FieldRef.findRange(5, doc));
            assertTrue(doc.getText(0, doc.getLength()).startsWith("Page 1, "));
            assertNotNull(FieldRef.findRange(doc.getLength() - 1, doc));
            window.dispose();
            return null;
        });
    }

    @Test
    void aFieldInANewParagraphAndAFieldSeparator() throws Exception {
        final WriteFrame window = open("/com/tf/write/Small.xml");
        onEventThread(() -> {
            window.getController().getCurrent().getEditor().select(6, 6);
            return null;
        });
        FutureTask<Object> insert = WindowDriver.start(() -> {
            run(window, "TrailingField");
            return null;
        });
        final JOptionPane ask = WindowDriver.waitFor(JOptionPane.class);
        onEventThread(() -> {
            ask.setInputValue(" DATE \\@ \"yyyy\" ");
            ask.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
            return null;
        });
        insert.get();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            // "Hello " ends its paragraph; the field starts the next one, selected
            FieldRange field = FieldRef.findRange(7, doc);
            assertEquals("Hello \n", doc.getText(0, 7));
            assertEquals("7-" + field.end, editor.getSelectionStart() + "-" + editor.getSelectionEnd());
            assertEquals("DATE \\@ \"yyyy\"=" + Year.now(), field(doc, 7));
            window.dispose();
            return null;
        });

        // " TITLE Kept" without a separator in the header: the separator makes "Kept" the result
        WriteFrame fields = open("/wordml/fields.xml");
        onEventThread(() -> {
            DocumentEditor editor = fields.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            int kept = doc.getText(0, doc.getLength()).lastIndexOf("Kept");
            assertEquals("TITLE Kept=", field(doc, kept));
            editor.select(kept, kept);
            run(fields, "InsertSeparate");
            assertEquals("TITLE=Kept", field(doc, kept));
            fields.dispose();
            return null;
        });
    }

    @Test
    void backspaceAtTheEndOfALinkMakesItPlainText() throws Exception {
        WriteFrame window = open("/wordml/fields.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            XMLDocument doc = editor.getDocument();
            FieldRange link = FieldRef.findRange(33, doc);
            editor.select(link.end, link.end);
            editor.getEditorKit().getActionTable().get("delete-previous").actionPerformed(
                    new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
            assertTrue(doc.getText(0, doc.getLength()).contains("\nSee the links.\n"));
            int text = doc.getText(0, doc.getLength()).indexOf("the links");
            assertNull(FieldRef.findRange(text, doc));
            // the link's character style gives way to the default one
            assertEquals("Default Paragraph Font", ((Properties) doc.getCharacterElement(text).getAttributes()
                    .getAttribute(ModelUtil.STYLE)).getName());
            window.dispose();
            return null;
        });
    }

    private static Frame showing(String title) {
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && frame.getTitle().contains(title)) {
                return frame;
            }
        }
        return null;
    }

    @Test
    void ctrlClickOnALinkOpensTheLinkedDocument() throws Exception {
        System.setProperty("tfo.doNotExit", "true");
        System.setProperty("write.config.dir", Files.createTempDirectory("write-config").toString());
        WriteFrame window = open("/wordml/fields.xml");
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            // "the links", whose target is relative to the document's directory
            Rectangle r = editor.modelToView(60);
            editor.getCaret().mouseClicked(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, 0,
                    InputEvent.CTRL_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        for (int i = 0; i < 100 && showing("links.xml") == null; i++) {
            Thread.sleep(50);
        }
        Frame linked = showing("links.xml");
        assertNotNull(linked);
        onEventThread(() -> {
            ((WriteFrame) linked).close();
            window.dispose();
            return null;
        });
    }
}
