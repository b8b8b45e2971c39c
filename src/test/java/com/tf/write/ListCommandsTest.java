package com.tf.write;

import static com.tf.write.FormatCommandsTest.open;
import static com.tf.write.FormatCommandsTest.run;
import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.write.model.CharStyle;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Properties;

import org.junit.jupiter.api.Test;

/**
 * The list commands of the window: bullets and numbering continue the list before the caret or
 * start one, Demote moves a list item or a heading a level down, Demote to Body Text makes it
 * Normal; the toolbar's paragraph format follows the caret.
 */
class ListCommandsTest {

    /** The label of each paragraph of the first section ("-" for none), and the list ids. */
    private static String labels(Document doc) {
        StringBuilder b = new StringBuilder();
        for (int offset : new int[] {0, 21, 32, 44}) {
            CharStyle info = ModelUtil.getListInfo(doc.getParagraphElement(offset).getAttributes(), doc.getStyleSheet());
            b.append(info != null ? info.getText() + "/" + info.getListId() : "-").append(' ');
        }
        return b.toString().trim();
    }

    @Test
    void numberThreeParagraphsAndDemoteOne() throws Exception {
        WriteFrame window = open();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            editor.select(21, 40);
            run(window, "ListNumbered");
            // a paragraph after the list continues it
            editor.select(46, 46);
            run(window, "ListNumbered");
            assertEquals("- 1./1 2./1 3./1", labels(editor.getDocument()));
            assertEquals(ParagraphFormat.ALIGN_MULTI, ParagraphFormat.analyze(window).getAlignment());

            // the caret's item goes a level down, and the list is numbered again
            editor.select(35, 35);
            run(window, "Demote");
            assertEquals("- 1./1 A./1 2./1", labels(editor.getDocument()));
            window.dispose();
            return null;
        });
    }

    @Test
    void numberingKeepsEachParagraphsOwnAlignment() throws Exception {
        WriteFrame window = open();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            Document doc = editor.getDocument();
            com.tf.write.model.AttributeSetWrapper centered = new com.tf.write.model.AttributeSetWrapper();
            centered.addAttribute(com.tf.write.model.XML.getTag("w:jc"), "center");
            doc.setParagraphAttributes(21, 0, centered, false);
            editor.select(21, 40);
            run(window, "ListNumbered");
            assertEquals("1 0", ModelUtil.getAlignment(doc.getParagraphElement(21).getAttributes()) + " "
                    + ModelUtil.getAlignment(doc.getParagraphElement(32).getAttributes()));
            window.dispose();
            return null;
        });
    }

    @Test
    void bulletsContinueTheBulletsBefore() throws Exception {
        WriteFrame window = open();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            editor.select(21, 21);
            run(window, "ListBullet");
            editor.select(35, 35);
            run(window, "ListBullet");
            // numbers after bullets start a list of their own
            editor.select(50, 50);
            run(window, "ListNumbered");
            assertEquals("- l/1 l/1 1./2", labels(editor.getDocument()));
            assertEquals(ParagraphFormat.ALIGN_MULTI, ParagraphFormat.analyze(window).getAlignment());
            editor.select(35, 35);
            assertEquals(ParagraphFormat.ALIGN_OTHER, ParagraphFormat.analyze(window).getAlignment());
            window.dispose();
            return null;
        });
    }

    @Test
    void demoteAHeadingThenToBodyText() throws Exception {
        WriteFrame window = open();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            Document doc = editor.getDocument();
            editor.select(25, 25);
            doc.setParagraphAttributes(25, 0, styleOf(doc, "heading 1"), false);
            assertEquals(0, ParagraphFormat.analyze(window).getLevel());
            run(window, "Demote");
            assertEquals("heading 2", style(doc, 25));
            // the document has no heading 3: the template's is added
            run(window, "Demote");
            assertEquals("heading 3", style(doc, 25));
            run(window, "DemoteBodyText");
            assertEquals("Normal", style(doc, 25));
            window.dispose();
            return null;
        });
    }

    private static com.tf.write.model.AttributeSetWrapper styleOf(Document doc, String name) {
        com.tf.write.model.AttributeSetWrapper a = new com.tf.write.model.AttributeSetWrapper();
        a.addAttribute(ModelUtil.STYLE, doc.getStyleSheet().getStyleByName(name));
        return a;
    }

    static String style(Document doc, int offset) {
        return ((Properties) doc.getParagraphElement(offset).getAttributes().getAttribute(ModelUtil.STYLE)).getName();
    }
}
