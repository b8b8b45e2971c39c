package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.event.ActionEvent;
import java.time.Duration;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * A command fired from a component outside any window finds no window, and the search ends.
 */
class ContextAwareActionTest {

    @Test
    void findsNoWindowForAPlainComponent() {
        JPanel panel = new JPanel();
        JButton button = new JButton();
        panel.add(button);
        ActionEvent event = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "x");
        assertNull(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new ContextAwareAction().findContext(event)));
    }
}
