/*
 * Builds the printer box of the print dialog: a combo box of print services drawn by name, and
 * check boxes for printing to a file and for manual duplex. Choosing a service, whether by the
 * user or through setServices, runs serviceSelected. That method forces printing to a file for a
 * StreamPrintService and passes the service to the PrintDialog given by setPrintDialog. The two
 * check boxes report to item listeners built on this pane, and the field comments name those
 * listeners as keeping duplexEnabled and optionChecked.
 */
package com.tf.write.viewer.ui.print;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.print.PrintService;
import javax.print.StreamPrintService;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import com.tf.write.resource.ResourceLoader;

/**
 * The printer part of the print dialog: the printer to print with, printing to a file, and the
 * manual duplex switch that enables the duplex options. A stream service (one that writes a file
 * rather than printing) always prints to a file.
 */
@SuppressWarnings("serial")
public class TFPrintPrinterPane extends JPanel {

    /**
     * Null until setPrintDialog is called; while it is null, choosing a service updates only this
     * pane.
     */
    private PrintDialog dialog;

    /** whether manual duplex is on; kept by PrintToFileItemListener */
    boolean duplexEnabled;

    /** whether printing to a file is checked; kept by PrinterPaneItemListener */
    boolean optionChecked;

    private final JComboBox services = new JComboBox();

    private final JCheckBox printToFile = new JCheckBox(ResourceLoader.getString("IDS_DLG_PRINT_TO_FILE"));

    private final JCheckBox manualDuplex = new JCheckBox(ResourceLoader.getString("IDS_DLG_PRINT_MANUAL_DUPLEX"));

    public TFPrintPrinterPane() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("IDS_DLG_PRINT_PRINTER")));
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel(ResourceLoader.getString("IDS_DLG_PRINT_NAME")));
        // The items are PrintService objects, so the renderer shows their names instead of their
        // toString text; any other value is shown unchanged.
        services.setRenderer(new DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean selected, boolean focus) {
                Object name = value instanceof PrintService ? ((PrintService) value).getName() : value;
                return super.getListCellRendererComponent(list, name, index, selected, focus);
            }
        });
        row.add(services);
        add(row);
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(printToFile);
        options.add(manualDuplex);
        add(options);
        printToFile.addItemListener(new PrinterPaneItemListener(this));
        manualDuplex.addItemListener(new PrintToFileItemListener(this));
        services.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A change of selection fires DESELECTED for the old item and SELECTED for the new
                // one; only the latter runs serviceSelected, so it runs once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    serviceSelected();
                }
            }
        });
    }

    /**
     * Gives code in the package the dialog set by setPrintDialog, or null before that call.
     */
    static PrintDialog getPrintDialog(TFPrintPrinterPane pane) {
        return pane.dialog;
    }

    public void setPrintDialog(PrintDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Lists the services and selects the given one, or the first.
     */
    public void setServices(PrintService selected, PrintService[] list) {
        services.removeAllItems();
        // A null list leaves the combo box empty. Adding the first item to the empty box selects
        // it, which fires the SELECTED event and so runs serviceSelected.
        for (int i = 0; list != null && i < list.length; i++) {
            services.addItem(list[i]);
        }
        // For a service that is not in the list, the combo box keeps its current selection.
        if (selected != null) {
            services.setSelectedItem(selected);
        }
        // These resets come after any selection events. The explicit call below therefore checks
        // the box again for a stream service, and it also runs serviceSelected when the list is
        // empty.
        printToFile.setSelected(false);
        manualDuplex.setSelected(false);
        serviceSelected();
    }

    private void serviceSelected() {
        PrintService service = getSelectedService();
        boolean stream = service instanceof StreamPrintService;
        if (stream) {
            printToFile.setSelected(true);
        }
        // Enabling the box again for a printer service keeps it checked, so a check forced by a
        // stream service stays until the user clears it.
        printToFile.setEnabled(!stream);
        if (dialog != null && service != null) {
            dialog.updatePrinter(service);
        }
    }

    /**
     * Null when no service is listed.
     */
    public PrintService getSelectedService() {
        return (PrintService) services.getSelectedItem();
    }

    /**
     * Reads the field rather than the check box; isPrintToFileSelected reads the box itself.
     */
    public boolean isOptionChecked() {
        return optionChecked;
    }

    public boolean isPrintToFileSelected() {
        return printToFile.isSelected();
    }
}
