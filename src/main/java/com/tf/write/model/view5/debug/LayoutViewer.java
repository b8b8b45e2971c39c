/*
 * A frame for layout debugging. It puts a LayoutTreeController for the host above a scrolling
 * LayoutDebugPanel in a split pane, with a shared status bar along the bottom. The panel is built
 * with the controller and then handed back through setDebugPanel, linking the two before the frame
 * is shown. The constructor makes the frame visible itself.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.LayoutHost;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Layout結果をデバッグ用にGUIで表示。
 */

public class LayoutViewer extends JFrame {
    public LayoutViewer(LayoutHost layoutmanager) {
        super("LayoutViewer");
        addWindowListener(new CloseWindowAdapter(this));
        setSize(844, 800);
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        DebugStatusBar debugstatusbar = new DebugStatusBar();
        LayoutTreeController layouttreecontroller = new LayoutTreeController(layoutmanager);
        LayoutDebugPanel layoutdebugpanel = new LayoutDebugPanel(layouttreecontroller, debugstatusbar);
        layouttreecontroller.setDebugPanel(layoutdebugpanel);
        JScrollPane jscrollpane = new JScrollPane(layoutdebugpanel);
        jscrollpane.getVerticalScrollBar().setUnitIncrement(30);
        jscrollpane.getHorizontalScrollBar().setUnitIncrement(30);
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the tree sits on top and the panel below.
        JSplitPane jsplitpane = new JSplitPane(0, layouttreecontroller, jscrollpane);
        container.add(jsplitpane);
        jsplitpane.setDividerLocation(200);
        container.add(debugstatusbar, "South");
        setVisible(true);
    }
}
