package com.tf.write.viewer.ui.control.ruler;

import com.tf.write.model.DocumentEditor;
import com.tf.write.model.RulerMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * The vertical ruler beside the document, as tall as the document editor and scrolled with it
 * (the row header of the document's scroll pane), so that its y is the editor's y. It shows a
 * tick every {@link RulerUnits#TICK} pixels, a longer one every half and whole inch at 100
 * percent. A drag on it sets the space before the paragraph pressed, a click resets it
 * ({@link RulerMouseListener}).
 */
@SuppressWarnings("serial")
public class Ruler extends JComponent {

    /** The width of the ruler in pixels. */
    public static final int WIDTH = 16;

    /** Ticks in an inch at 100 percent. */
    private static final int TICKS_PER_INCH = 16;

    private final DocumentEditor editor;

    public Ruler(DocumentEditor editor) {
        this.editor = editor;
        RulerMouseListener listener = new RulerMouseListener(editor);
        addMouseListener(listener);
        addMouseMotionListener(listener);
        editor.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                revalidate();
            }
        });
        setOpaque(true);
        setBackground(new Color(0xf4f4f4));
        setForeground(Color.darkGray);
    }

    /** The ruler's width, and the height of the editor it goes beside. */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, Math.max(editor.getHeight(), editor.getPreferredSize().height));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        }
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(getForeground());
        g.drawLine(WIDTH - 1, clip.y, WIDTH - 1, clip.y + clip.height);
        int first = clip.y / RulerUnits.TICK;
        int last = (clip.y + clip.height) / RulerUnits.TICK;
        for (int tick = first; tick <= last; tick++) {
            int length = tick % TICKS_PER_INCH == 0 ? WIDTH - 2 : tick % (TICKS_PER_INCH / 2) == 0 ? WIDTH / 2 : 3;
            int y = tick * RulerUnits.TICK;
            g.drawLine(WIDTH - 1 - length, y, WIDTH - 1, y);
        }
    }
}
