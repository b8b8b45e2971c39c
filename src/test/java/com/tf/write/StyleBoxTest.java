/*
 * Each test drives a WriteFrame's first style combo box on the Swing event thread through
 * WindowDriver, then reads the document model to check what the box did. Helpers read the box's
 * items, the icon file name its renderer gives an entry, and the style of a table, and typeName
 * posts the editor field's action event as Enter would. Tests whose command shows a modal dialog
 * start it with WindowDriver.start, so the test thread can wait for the dialog, answer it and then
 * join the task before checking the document.
 */
package com.tf.write;

import static com.tf.write.FormatCommandsTest.open;
import static com.tf.write.ListCommandsTest.style;
import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.Document;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.InsertStyleAction;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Properties;
import com.tf.write.model.XML;
import com.tf.write.viewer.ui.dlg.StyleDialog;
import com.tf.write.viewer.ui.control.StyleComboBox;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.Test;

/**
 * The style box lists the document's styles with the icons of their types and applies the chosen
 * one by its type; a new name makes a paragraph style; a table style chosen outside a table goes
 * with the new table. Format > Style opens the style dialog on the caret paragraph's style. The box
 * shows the caret paragraph's style from the start and after typing.
 */
class StyleBoxTest {

    /**
     * Copies the box's model entries by index into a list that assertions can search; it reflects
     * the model at the moment of the call.
     */
    private static List<Object> items(StyleComboBox box) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    private static String icon(StyleComboBox box, String name) {
        // Asks the renderer for a cell as a JList would draw it, at index 0, neither selected nor
        // focused; the casts here and below expect a JLabel whose icon is an ImageIcon.
        JLabel cell = (JLabel) box.getRenderer().getListCellRendererComponent(new JList(), name, 0, false, false);
        String path = ((ImageIcon) cell.getIcon()).getDescription();
        // Keeps only the text after the last slash of the icon's description, so
        // "icons/paragraph.gif" gives "paragraph.gif"; a description without a slash comes back
        // whole, since lastIndexOf returns -1.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static StyleComboBox styleBox(WriteFrame window) {
        // The first of the frame's style combos is the box every test here drives.
        return (StyleComboBox) window.getStyleCombos()[0];
    }

    /** Types a name into the style box and presses Enter. */
    private static void typeName(StyleComboBox box, String name) {
        // Setting the item only fills the editor field; the action event posted next is what makes
        // the box act on the name.
        box.getEditor().setItem(name);
        ((JTextField) box.getEditor().getEditorComponent()).postActionEvent();
    }

    /** The name of the style of the table at the offset. */
    private static String tableStyle(Document doc, int offset) {
        // Finds the TABLE element enclosing the offset and reads its STYLE attribute; an offset
        // outside a table, or a table without a style, fails on the cast or the null rather than
        // in an assertion.
        return ((Properties) doc.getElement(offset, XML.Tag.TABLE).getAttributes().getAttribute(ModelUtil.STYLE))
                .getName();
    }

    @Test
    void listsAndAppliesStylesByType() throws Exception {
        WriteFrame window = open();
        onEventThread(() -> {
            window.setVisible(true);
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            Document doc = editor.getDocument();
            StyleComboBox box = styleBox(window);
            box.showPopup();
            box.hidePopup();
            List<Object> items = items(box);
            // Only containment is checked, so extra styles or another order still pass, and the
            // list is printed on failure; note the differing case of "heading 1" and "Heading 3".
            assertTrue(items.containsAll(java.util.Arrays.asList("Normal", "heading 1", "Heading 3", "Strong",
                    "No List", "Normal Table", "Table Grid")), items.toString());
            // One style of each type is checked, with paragraph, character, list and table each
            // drawn with its own icon file.
            assertEquals("paragraph.gif", icon(box, "heading 1"));
            assertEquals("character.gif", icon(box, "Strong"));
            assertEquals("list.gif", icon(box, "No List"));
            assertEquals("table.gif", icon(box, "Table Grid"));

            // An empty selection at 25 puts the paragraph style on the paragraph holding the
            // caret.
            editor.select(25, 25);
            box.setSelectedItem("heading 1");
            assertEquals("heading 1", style(doc, 25));
            // The character style goes onto the selected range 5 to 9 and is read back at offset
            // 6, inside it.
            editor.select(5, 9);
            box.setSelectedItem("Strong");
            assertEquals("Strong", ((Properties) doc.getCharacterElement(6).getAttributes()
                    .getAttribute(ModelUtil.STYLE)).getName());
            // the caret in a table without a style: the box shows the paragraph's style
            editor.select(56, 56);
            // A table style chosen with the caret in a table is set on the table element, read
            // back at the same offset.
            box.setSelectedItem("Table Grid");
            assertEquals("Table Grid", tableStyle(doc, 56));
            window.dispose();
            return null;
        });
    }

    @Test
    void showsTheCaretParagraphsStyleFromTheStartAndAfterTyping() throws Exception {
        // Skips the test without a display and sets the properties the window needs before it
        // opens.
        WindowDriver.prepareWindows();
        String path = new File(StyleBoxTest.class.getResource("/wordml/sample.xml").toURI()).getPath();
        // as the start command and File > Open open a document; the box shows the style after the event
        WriteFrame window = WindowDriver.opened(path);
        DocumentEditor editor = window.getController().getCurrent().getEditor();
        // Read through onEventThread, so the field is read only after the events queued by opening
        // the document have run.
        assertEquals("Normal", onEventThread(() -> styleBox(window).getEditor().getItem()));
        // a letter typed over the heading's end and the next paragraph's start joins them in the heading
        onEventThread(() -> {
            editor.select(12, 19);
            return null;
        });
        // A selection across paragraphs of different styles leaves the field empty.
        assertEquals("", onEventThread(() -> styleBox(window).getEditor().getItem()));
        onEventThread(() -> {
            WindowDriver.type(editor, "X");
            return null;
        });
        // After the typed letter replaces the selection, the joined paragraph's heading style
        // shows again.
        assertEquals("heading 1", onEventThread(() -> styleBox(window).getEditor().getItem()));
        onEventThread(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void enterAfterANewNameMakesAParagraphStyle() throws Exception {
        WriteFrame window = open();
        // The current UI default is saved so the finally block restores it for later tests.
        Object enterPicks = UIManager.get("ComboBox.isEnterSelectablePopup");
        // as under look and feels whose Enter takes the popup's highlighted item
        UIManager.put("ComboBox.isEnterSelectablePopup", Boolean.TRUE);
        try {
            onEventThread(() -> {
                window.setVisible(true);
                DocumentEditor editor = window.getController().getCurrent().getEditor();
                Document doc = editor.getDocument();
                StyleComboBox box = styleBox(window);
                box.showPopup();
                ((ComboPopup) box.getUI().getAccessibleChild(box, 0)).getList().setSelectedValue("heading 2", false);
                box.hidePopup();
                editor.select(35, 35);
                typeName(box, "Quote");

                Properties quote = doc.getStyleSheet().getStyleByName("Quote");
                assertEquals("Quote", style(doc, 35));
                assertEquals("paragraph", quote.getAttribute(com.tf.write.model.AttributeName.wType));
                // Offset 21 lies in another paragraph, which keeps Normal, so only the caret's
                // paragraph took the new style.
                assertEquals("Normal", style(doc, 21));
                window.dispose();
                return null;
            });
        } finally {
            UIManager.put("ComboBox.isEnterSelectablePopup", enterPicks);
        }
    }

    @Test
    void insertStyleActionLoadsStylesFromWordML() throws Exception {
        WriteFrame window = open();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            InsertStyleAction insert = new InsertStyleAction();
            // The WordML fragment defines a single paragraph style, Title, based on Normal, with
            // only bold set in its run properties.
            insert.setContent("<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:styles>"
                    + "<w:style w:type=\"paragraph\" w:styleId=\"Title\"><w:name w:val=\"Title\"/><w:basedOn w:val=\"Normal\"/>"
                    + "<w:rPr><w:b/></w:rPr></w:style></w:styles></w:wordDocument>");
            insert.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "insert-style"));
            Properties title = editor.getDocument().getStyleSheet().getStyle("Title");
            assertTrue(ModelUtil.isBold(title));
            // The fragment sets no size, yet the loaded style reports 24.
            assertEquals(24, ModelUtil.getFontSize(title));
            // The text is checked unchanged, so loading styles adds none: "Make this word bold."
            // is 20 characters, the newline 1 and "First item" 10, giving 31.
            assertEquals("Make this word bold.\nFirst item", editor.getDocument().getText(0, 31));
            window.dispose();
            return null;
        });
    }

    @Test
    void aTableStyleTypedOutsideATableGoesWithTheNewTable() throws Exception {
        final WriteFrame window = open();
        // Started with start, not onEventThread, because the command shows a modal dialog that
        // would block the test thread until answered.
        FutureTask<Object> choose = WindowDriver.start(() -> {
            // at the end of the first paragraph, the name typed and Enter
            window.getController().getCurrent().getEditor().select(20, 20);
            typeName(styleBox(window), "Table Grid");
            return null;
        });
        // the table dialog once, with the style chosen by its name
        JOptionPane dialog = WindowDriver.waitFor(JOptionPane.class);
        assertEquals("Table Grid", onEventThread(() -> WindowDriver.find(dialog, JComboBox.class).getSelectedItem()));
        WindowDriver.answer(JOptionPane.OK_OPTION);
        // Joins the command after the dialog closes; the timeout fails the test instead of letting
        // it hang.
        choose.get(10, TimeUnit.SECONDS);
        onEventThread(() -> {
            Document doc = window.getController().getCurrent().getEditor().getDocument();
            // The table is checked at offset 21, one past the caret where the name was typed.
            assertEquals("Table Grid", tableStyle(doc, 21));
            window.dispose();
            return null;
        });
    }

    @Test
    void theStyleCommandOpensTheDialogOnTheCaretParagraphsStyle() throws Exception {
        final WriteFrame window = open();
        FutureTask<Object> dialog = WindowDriver.start(() -> {
            window.getController().getCurrent().getEditor().select(25, 25);
            // The command shows the style dialog, so it runs in the started task while the test
            // thread waits for the dialog.
            FormatCommandsTest.run(window, "ModifyStyle");
            return null;
        });
        final StyleDialog styles = WindowDriver.waitFor(StyleDialog.class);
        onEventThread(() -> {
            // the caret paragraph's style
            assertEquals("Normal", styles.getTextById("IDC_NAME"));
            ((JTextField) styles.getComponent("IDC_NAME")).setText("Body");
            styles.selectById("IDC_FOLLOW", "heading 2");
            styles.apply();
            return null;
        });
        // Joins the started task once apply has closed the dialog and the command has returned.
        dialog.get();
        onEventThread(() -> {
            Document doc = window.getController().getCurrent().getEditor().getDocument();
            assertEquals("Body", style(doc, 25));
            assertEquals("Heading2", doc.getStyleSheet().getStyleByName("Body").getAttribute(XML.Tag.NEXT));
            window.dispose();
            return null;
        });
    }
}
