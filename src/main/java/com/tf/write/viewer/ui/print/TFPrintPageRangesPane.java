package com.tf.write.viewer.ui.print;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.tf.write.resource.ResourceLoader;

/**
 * The page range part of the print dialog: all pages, or the pages typed as numbers and ranges
 * separated by commas ("1-3, 5").
 */
@SuppressWarnings("serial")
public class TFPrintPageRangesPane extends JPanel {

    private final JRadioButton all = new JRadioButton(ResourceLoader.getString("IDS_DLG_PRINT_ALL_PAGES"));

    private final JRadioButton pages = new JRadioButton(ResourceLoader.getString("IDS_DLG_PRINT_PAGES"));

    private final JTextField field = new JTextField(12);

    /** the ranges applied last; null for all pages */
    private String[] ranges;

    public TFPrintPageRangesPane() {
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("IDS_DLG_PRINT_RANGE")));
        ButtonGroup group = new ButtonGroup();
        group.add(all);
        group.add(pages);
        add(all);
        add(pages);
        add(field);
        ActionListener update = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                field.setEnabled(pages.isSelected());
            }
        };
        all.addActionListener(update);
        pages.addActionListener(update);
    }

    public void resetPageRanges() {
        all.setSelected(true);
        field.setText("");
        field.setEnabled(false);
        ranges = null;
    }

    /**
     * Takes the ranges typed.
     *
     * @throws NumberFormatException when they are not page numbers and ranges from 1
     */
    public void applyPageRanges() {
        if (all.isSelected()) {
            ranges = null;
            return;
        }
        String[] parts = field.getText().split(",");
        java.util.List<String> found = new java.util.ArrayList<String>();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() == 0) {
                continue;
            }
            int dash = part.indexOf('-');
            int from = Integer.parseInt(dash < 0 ? part : part.substring(0, dash).trim());
            int to = dash < 0 ? from : Integer.parseInt(part.substring(dash + 1).trim());
            if (from < 1 || to < from) {
                throw new NumberFormatException(part);
            }
            found.add(from + "-" + to);
        }
        if (found.isEmpty()) {
            throw new NumberFormatException(field.getText());
        }
        ranges = found.toArray(new String[found.size()]);
    }

    /**
     * The ranges as one text, or null for all pages.
     */
    public String getSelectedRange() {
        if (ranges == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ranges.length; i++) {
            sb.append(i > 0 ? "," : "").append(ranges[i]);
        }
        return sb.toString();
    }

    /**
     * The ranges, each "from-to" counted from 1, or null for all pages.
     */
    public String[] getSelectedRanges() {
        return ranges;
    }
}
