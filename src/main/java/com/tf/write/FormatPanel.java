package com.tf.write;

import com.tf.common.control.ControlPanel;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.ModelUtil;
import com.tf.write.util.ComponentFinder;
import com.tf.write.viewer.ui.control.WImageButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * The paragraph format panel of the side panel (panel 3 of the window): an image toggle button for
 * each alignment and for single, one and a half and double line spacing, each running the window's
 * command of its name; {@link ParagraphFormat#analyze(WriteWindow)} finds the buttons by name.
 */
@SuppressWarnings("serial")
class FormatPanel extends ControlPanel {

    /** The alignment commands, in the order of the paragraph alignment codes 0 left to 4 distribute. */
    static final String[] ALIGNMENTS = {"AlignLeft", "AlignCenter", "AlignRight", "AlignJustify", "AlignDistributed"};

    /** The line spacing commands, single, one and a half and double. */
    static final String[] LINE_SPACINGS = {"SingleLineSpacing", "OneAndHalfLineSpacing", "DoubleLineSpacing"};

    /**
     * @param actions the window's commands, which hold the commands of the buttons
     */
    FormatPanel(ActionMap actions) {
        super();
        setLayout(new BorderLayout());
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 2));
        buttons.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        addGroup(buttons, ALIGNMENTS, actions);
        addGroup(buttons, LINE_SPACINGS, actions);
        add(buttons, BorderLayout.NORTH);
    }

    /** Adds an image button for each command, three to a row (the panel's width). */
    private static void addGroup(JPanel buttons, String[] keys, ActionMap actions) {
        ButtonGroup group = new ButtonGroup();
        JPanel row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
                buttons.add(row);
            }
            WImageButton button = new WImageButton();
            button.setAction(actions.get(keys[i]));
            button.setName(keys[i]);
            button.setFocusable(false);
            group.add(button);
            row.add(button);
        }
    }

    /**
     * Selects the buttons of a paragraph's alignment and line spacing (none for a spacing other
     * than single, one and a half or double), after ParagraphFormat has reset them.
     */
    void showFormat(AttributeSet2 paragraph) {
        int alignment = ModelUtil.getAlignment(paragraph);
        select(ALIGNMENTS[alignment == 5 ? 4 : Math.min(alignment, 3)]);
        if (ModelUtil.getAlignmentMode(paragraph) == 0) {
            float ratio = ModelUtil.getSpacingRatio(paragraph);
            select(ratio == 1f ? LINE_SPACINGS[0] : ratio == 1.5f ? LINE_SPACINGS[1] : ratio == 2f ? LINE_SPACINGS[2] : null);
        }
    }

    private void select(String name) {
        AbstractButton button = (AbstractButton) ComponentFinder.find(this, name);
        if (button != null) {
            button.setSelected(true);
        }
    }
}
