/*
 * Builds a titled panel with a colour and a monochrome radio button. updateChromaticity enables
 * both only for a service that supports the Chromaticity category and resets the choice to colour.
 * applyChromaticity adds the chosen value to the request attributes only for such a service. Call
 * update on each printer change so the buttons match the printer.
 */
package com.tf.write.viewer.ui.print;

import java.awt.FlowLayout;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.tf.write.resource.ResourceLoader;

/**
 * The colour part of the print dialog: colour or monochrome, where the printer can choose.
 */
@SuppressWarnings("serial")
public class TFPrintChromaticityPane extends JPanel {

    private final JRadioButton color = new JRadioButton(ResourceLoader.getString("IDS_DLG_PRINT_COLOR"));

    private final JRadioButton monochrome = new JRadioButton(ResourceLoader.getString("IDS_DLG_PRINT_MONOCHROME"));

    public TFPrintChromaticityPane() {
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("IDS_DLG_PRINT_APPEARANCE")));
        // The group keeps at most one button selected; neither is selected until
        // updateChromaticity runs.
        ButtonGroup group = new ButtonGroup();
        group.add(color);
        group.add(monochrome);
        add(color);
        add(monochrome);
    }

    public void updateChromaticity(PrintService service) {
        boolean supported = service != null
                && service.isAttributeCategorySupported(Chromaticity.class);
        color.setEnabled(supported);
        monochrome.setEnabled(supported);
        // Colour is selected even when the buttons are disabled, so changing printers drops an
        // earlier monochrome choice.
        color.setSelected(true);
    }

    public void applyChromaticity(PrintService service, PrintRequestAttributeSet attributes) {
        // For a null or unsupported service nothing is added, so the printer keeps its own
        // default.
        if (service != null && service.isAttributeCategorySupported(Chromaticity.class)) {
            attributes.add(monochrome.isSelected() ? Chromaticity.MONOCHROME : Chromaticity.COLOR);
        }
    }
}
