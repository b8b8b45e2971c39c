package com.tf.write.viewer.ui.print;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.tf.write.resource.ResourceLoader;

/**
 * The manual duplex part of the print dialog: printing both sides of the sheets, the fronts
 * first and then the backs, and whether the backs come in reverse order (for a printer that
 * stacks the sheets face up).
 */
@SuppressWarnings("serial")
public class TFPrintDuplexPane extends JPanel {

    private final JCheckBox duplex = new JCheckBox(ResourceLoader.getString("IDS_DLG_PRINT_BOTH_SIDES"));

    private final JCheckBox flip = new JCheckBox(ResourceLoader.getString("IDS_DLG_PRINT_REVERSE_BACKS"));

    public TFPrintDuplexPane() {
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("IDS_DLG_PRINT_DUPLEX")));
        add(duplex);
        add(flip);
    }

    public void resetDuplex() {
        duplex.setSelected(true);
        flip.setSelected(false);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        duplex.setEnabled(enabled);
        flip.setEnabled(enabled);
    }

    /**
     * Whether both sides are printed: only while the pane is enabled.
     */
    public boolean isDuplexSelected() {
        return isEnabled() && duplex.isSelected();
    }

    public boolean isFlipSelected() {
        return isEnabled() && flip.isSelected();
    }
}
