/*
 * Opens styles.xml in a window and fires its commands by name through run, which
 * FieldCommandsTest, FormatPanelTest and InsertCommandsTest also import. run takes the editor of
 * the current controller at the moment of the call and passes it as the event's source, so a
 * selection made just before it is what the command sees. One test checks that mnemonics are
 * unique within each menu of the menu bar. The other formats a selected word through commands and
 * through the font colour chooser, then reads the attributes of single characters.
 */
package com.tf.write;

import static com.tf.write.WindowDriver.onEventThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.control.TFColorChooser;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.FontResolver;
import com.tf.write.model.ModelUtil;
import com.tf.write.viewer.ui.DrawingMenu;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JColorChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The Format commands and the font colour chooser of the window format the selected word; each
 * item of a menu has a letter of its own.
 */
class FormatCommandsTest {

    /**
     * Skipped without a display, since it builds a real window; the resource is turned into a file
     * path for the window to open.
     */
    static WriteFrame open() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        return WindowDriver.window(new File(FormatCommandsTest.class.getResource("/wordml/styles.xml").toURI()).getPath());
    }

    /**
     * The action is looked up in the window's action map, with the command name also given as the
     * event's command string.
     */
    static void run(WriteFrame window, String command) {
        DocumentEditor editor = window.getController().getCurrent().getEditor();
        window.getActions().get(command).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, command));
    }

    @Test
    void eachItemOfAMenuHasALetterOfItsOwn() throws Exception {
        WriteFrame window = open();
        onEventThread(() -> {
            JMenuBar bar = window.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                // A new set for each menu, so the same letter may serve items in different menus.
                // Null entries and items whose mnemonic is 0 are skipped, and a repeated letter
                // fails with the item's text.
                Set<Integer> letters = new HashSet<Integer>();
                for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
                    JMenuItem item = bar.getMenu(i).getItem(j);
                    if (item != null && item.getMnemonic() != 0) {
                        assertTrue(letters.add(item.getMnemonic()), item.getText());
                    }
                }
            }
            window.dispose();
            return null;
        });
    }

    @Test
    void boldUnderlineSuperscriptAndRedFromTheWindow() throws Exception {
        WriteFrame window = open();
        onEventThread(() -> {
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            // Offsets 10 to 14 cover the word; the checks below read offset 11, inside it, and
            // offset 8, outside it.
            editor.select(10, 14); // "word"
            for (String command : new String[] {"Bold", "Underline", "Superscript"}) {
                run(window, command);
            }
            // the font colour chooser of the drawing menu (Draw, line, font ...): red from its swatches
            DrawingMenu menu = (DrawingMenu) window.toolBarComponent[6].getComponent(0);
            // Setting a colour on the JColorChooser inside this chooser's popup is enough to
            // colour the selection red, as the assertion on getTextColor shows.
            TFColorChooser fontColor = (TFColorChooser) menu.getTopMenu(2);
            ((JColorChooser) fontColor.getPopupMenu().getComponent(0)).setColor(Color.RED);

            AttributeSet2 word = editor.getDocument().getCharacterElement(11).getAttributes();
            assertTrue(ModelUtil.isBold(word));
            assertTrue(ModelUtil.isSingleUnderline(word));
            assertTrue(ModelUtil.isSuperscript(word));
            assertEquals(Color.RED, ModelUtil.getTextColor(word));
            // Offset 8 lies before the selection, so Bold must not have reached it.
            assertFalse(ModelUtil.isBold(editor.getDocument().getCharacterElement(8).getAttributes()));
            // the lines are laid out with the smaller font the raised text is drawn with
            float size = editor.getDocument().getStyleSheet().getFont(word, (byte) 0).getSize2D();
            // The script font must be the plain font's size scaled by SCRIPT_RATIO, within 0.01.
            // For example, a 12-point font with a ratio of 0.5 would need 6.
            assertEquals(size * FontResolver.SCRIPT_RATIO,
                    editor.getDocument().getFontResolver().resolveScriptFont(word, (byte) 0).getSize2D(), 0.01f);

            run(window, "Subscript");
            word = editor.getDocument().getCharacterElement(11).getAttributes();
            // Subscript replaces superscript rather than adding to it; both flags are checked on
            // the same character.
            assertTrue(ModelUtil.isSubscript(word) && !ModelUtil.isSuperscript(word));
            // Underline again takes the single underline off; red picked again colours another word
            run(window, "Underline");
            assertFalse(ModelUtil.isUnderline(editor.getDocument().getCharacterElement(11).getAttributes()));
            // A new selection over the first word; picking the same colour again must still apply
            // it, which the check at offset 1 shows.
            editor.select(0, 4);
            ((JColorChooser) fontColor.getPopupMenu().getComponent(0)).setColor(Color.RED);
            assertEquals(Color.RED, ModelUtil.getTextColor(editor.getDocument().getCharacterElement(1).getAttributes()));
            window.dispose();
            return null;
        });
    }
}
