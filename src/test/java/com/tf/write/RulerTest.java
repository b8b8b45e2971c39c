/*
 * Opens a copied document through SessionState on the Swing event thread and checks that the row
 * header of the document panel holds a Ruler, sized to the document view and visible. It then runs
 * the ShowRuler action twice, checking that the first run hides the ruler and clears both the
 * saved setting and the action's selected state, and that the second run shows the ruler again.
 */
package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.viewer.ui.control.ruler.Ruler;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The window shows the ruler beside the document, as tall as the document; the View menu's Ruler
 * command hides and shows it.
 */
class RulerTest {

    @Test
    void theRulerCommandHidesAndShowsTheRuler() throws Exception {
        WindowDriver.prepareWindows();
        final File document = SessionStateTest.copyDocument("ruler.xml");
        // Every component is touched inside invokeAndWait. An assertion failure thrown here comes
        // back wrapped in an InvocationTargetException, which still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = (WriteFrame) SessionState.open(document.getPath());
            try {
                DocumentPanel pane = window.getController().getPanel();
                assertTrue(pane.getRowHeader().getView() instanceof Ruler);
                // The ruler's preferred height must follow the laid-out document view, so both
                // heights are read after the window is open.
                assertEquals(pane.getViewport().getView().getHeight(), pane.getRowHeader().getView().getPreferredSize().height);
                assertTrue(pane.getRowHeader().isVisible());

                Action ruler = window.getActions().get("ShowRuler");
                // The action is called directly with a matching command, not through a menu item.
                ruler.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, "ShowRuler"));
                assertFalse(pane.getRowHeader().isVisible());
                assertFalse(window.getSettings().isRulerVisible());
                // Swing toggle menu items bound to this action read SELECTED_KEY, so it must
                // become FALSE along with the setting.
                assertEquals(Boolean.FALSE, ruler.getValue(Action.SELECTED_KEY));

                ruler.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, "ShowRuler"));
                assertTrue(pane.getRowHeader().isVisible());
            } finally {
                // The window is closed even when an assertion fails, so its path does not stay
                // registered in the session.
                window.close();
            }
        });
    }
}
