package com.tf.write.viewer.ui.print;

import java.awt.FlowLayout;
import java.text.ParseException;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.tf.write.resource.ResourceLoader;

/**
 * The copies part of the print dialog: the number of copies and whether they are collated.
 */
@SuppressWarnings("serial")
public class TFPrintCopiesPane extends JPanel {

    private final SpinnerNumberModel count = new SpinnerNumberModel(1, 1, 999, 1);

    private final JSpinner spinner = new JSpinner(count);

    private final JCheckBox collate = new JCheckBox(ResourceLoader.getString("IDS_DLG_PRINT_COLLATE"));

    public TFPrintCopiesPane() {
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("IDS_DLG_PRINT_COPIES")));
        add(new JLabel(ResourceLoader.getString("IDS_DLG_PRINT_NUMBER_OF_COPIES")));
        add(spinner);
        add(collate);
    }

    public void resetCopies() {
        count.setValue(Integer.valueOf(1));
        collate.setSelected(true);
    }

    public void applyCopies(PrintRequestAttributeSet attributes) {
        attributes.add(new Copies(getCopyCount()));
        attributes.add(collate.isSelected() ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
    }

    /** The number of copies, with a number typed into the field and not yet committed. */
    public int getCopyCount() {
        try {
            spinner.commitEdit();
        } catch (ParseException e) {
            // not a number: the last committed one stays
        }
        return count.getNumber().intValue();
    }

    public boolean isCollateSelected() {
        return collate.isSelected();
    }
}
