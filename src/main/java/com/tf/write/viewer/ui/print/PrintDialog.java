package com.tf.write.viewer.ui.print;

import com.tf.common.abs.AbstractDialog;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.util.DialogUtils;
import com.tf.write.Config;
import com.tf.write.resource.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * <p>Class representing the print dialog.</p>
 */
public class PrintDialog extends AbstractDialog implements ActionListener {
    
    /**
     * The instanceof this class.
     */
    private static PrintDialog instance;

    final boolean defaultOn = true;
    final boolean defaultOff = false;

    /*
     * The fields relevant to controls
     */
    JButton printButton;
    JButton cancelButton;
    JCheckBox advancedCheckBox;

    /**
     * The print request flag:true if "PRINT" was clicked otherwise false.
     */
    boolean printRequested;

    /**
     * A map that contains the various selection item indices
     */
    HashMap pageOptions = new HashMap(10);

    /**
     * This is the caller's set. reset empties it, and PRINT fills it.
     */
    PrintRequestAttributeSet attributes;

    /**
     * The attributes that have been changed during advanced
     */
    PrintRequestAttributeSet tempAttributes;

    /**
     * The panes.
     */
    TFPrintPrinterPane printerPane;
    TFPrintPageRangesPane pageRangesPane;
    TFPrintCopiesPane copiesPane;
    TFPrintMediaPane mediaPane;
    TFPrintChromaticityPane chromaticityPane;
    TFPrintDuplexPane duplexPane;

    /**
     * Constructs a dialog.
     */
    private PrintDialog(JFrame parent,
                        PrintRequestAttributeSet attr,
                        DocFlavor flavor,
                        PrintService service,
                        PrintService[] services) {
        // The template is loaded next, so no control exists until after this call.
        super(parent, true);

        /* Store the attributes elsewhere useful*/
        attributes = attr;
        
        /* Load the dialog template.*/
        setResourceClassLoader(this.getClass().getClassLoader());
        // This must run before bindControls, which looks up every control by its template ID.
        loadTemplate("com/tf/write/viewer/ui/dlg/template/PrintDlg.ui", ResourceLoader.getBundle());

        /* Set the temporary attributes.*/
        tempAttributes = new HashPrintRequestAttributeSet();

        /* Bind the controls to their specific handlers.*/
        bindControls();

        // This must follow bindControls because reset uses the pane fields it assigns.
        reset(attr, flavor, service, services);

        /* Set the default button.*/
        getRootPane().setDefaultButton(printButton);
    }
    
    /**
     * Positions the dialog relative to its parent when it becomes displayable.
     */
    @Override
    public void addNotify() {
    	super.addNotify();
    	// This runs only when the dialog becomes displayable. Hiding does not undo that, so a
    	// reused instance keeps its last position.
    	DialogUtils.placeRelativeTo(this, this.getParent());
    }
    
    /**
     * Shows the dialog for the given attributes and print services.
     * @param parent the parent frame.
     * @param attr the attributes to fill in.
     * @param flavor the flavor to produce the dialog for.
     * @param service the selected service.
     * @param services the available services.
     */
    public static PrintDialog showDialog(JFrame parent,
                                         PrintRequestAttributeSet attr,
                                         DocFlavor flavor,
                                         PrintService service,
                                         PrintService[] services) {

        /* Create the single instance of the print dialog class or
         * reset the existing one.
         */
        if (instance == null) {
            // The parent is used only here, so later calls keep the first caller's parent.
            instance = new PrintDialog(parent, attr,
                                       flavor, service,
                                       services);
        } else {
            // reset empties the caller's attribute set, so values it held before this call are
            // discarded.
            instance.reset(attr, flavor, service, services);
        }

        instance.pack();
        // With no parent, the dialog is given a fixed screen position.
        if (parent == null)
            instance.setLocation(100,100);
        instance.show();

        // The same instance is returned on every call, so its state is overwritten by the next
        // showDialog.
        return instance;
    }
    
    /**
     * The IDs must match the template, and each cast fails with ClassCastException if a control
     * has another type.
     */
    private void bindControls() {
        
        /*
         * Bind the slave panes.
         */
        /* The panels.*/
        printerPane = (TFPrintPrinterPane)getControl("IDC_DLG_PRINT_PRINTERPANE");
        pageRangesPane = (TFPrintPageRangesPane)getControl("IDC_DLG_PRINT_PAGERANGESPANE");
        copiesPane = (TFPrintCopiesPane)getControl("IDC_DLG_PRINT_COPIESPANE");
        mediaPane = (TFPrintMediaPane)getControl("IDC_DLG_PRINT_MEDIAPANE");
        chromaticityPane = (TFPrintChromaticityPane)getControl("IDC_DLG_PRINT_CHROMATICITYPANE");
        duplexPane = (TFPrintDuplexPane)getControl("IDC_DLG_PRINT_DUPLEXPANE");

        /*The check box*/
        advancedCheckBox = (JCheckBox)getControl("IDC_DLG_PRINT_ADVANCED");
        // The advanced options (paper and appearance) show while the check box is selected.
        advancedCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mediaPane.setVisible(advancedCheckBox.isSelected());
                chromaticityPane.setVisible(advancedCheckBox.isSelected());
                pack();
            }
        });
        mediaPane.setVisible(false);
        chromaticityPane.setVisible(false);

        /* The print button.*/
        printButton = (JButton)getControl("IDC_DLG_PRINT_PRINT_BTN");
        // These command strings must match the ones tested in actionPerformed.
        printButton.setActionCommand("PRINT");
        printButton.addActionListener(this);

        /* The cancel button.*/
        cancelButton = (JButton)getControl("IDC_DLG_PRINT_CANCEL_BTN");
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);
    }

    /*
     * This method used to reset/initialise the dialog and ensure the dialog
     * is always consistent.
     *
     * @param attributes the attributes specified by the app
     * @param flavor the flavor the app wants the doc in
     * @param service the service the app wants to print to
     * @param services the list of print service it currently wants to print with
     */
    private void reset(PrintRequestAttributeSet attributes,
                       DocFlavor flavor,
                       PrintService service,
                       PrintService[] services) {

        /* Clear the attributes set and specific ones like tempAttributes
         * local to the dialog.
         */
        attributes.clear();
        // Both sets are emptied on every show, so nothing carries over from an earlier dialog
        // session.
        tempAttributes.clear();

        /* Store them.*/
        this.attributes = attributes;

        /* Let the printer pane refer back to this dialog.*/
        printerPane.setPrintDialog(this);

    /*
     * Make each of the panes initialise and reset their state.
     * Don't need to reset the static ui structure for the panes as their
     * layout should still remain the same. All the state and values in the
     * pane should be refreshed and nullified if required.
     */
        
        /* Initialise the printer pane and the currently chosen service.*/
        printerPane.setServices(service, services);

        /*
         * Given the set of possible services, query each of the panes if
         * needed and set the defaults and enable flags on them.
         */

        /* Make any changes to the page ranges pane if needed.*/
        pageRangesPane.resetPageRanges();

        /* Reset the copies pane.*/
        copiesPane.resetCopies();

        /* Update the media pane for the service.*/
        mediaPane.updateMedia(service);

        /* Reset chromaticity pane.*/
        chromaticityPane.updateChromaticity(service);

        /* Reset the duplex pane.*/
        duplexPane.resetDuplex();

        /* Disable the duplex pane by default.*/
        duplexPane.setEnabled(false);
    }

    /**
     * Updates the panes when another printer is selected.
     */
    public void updatePrinter(PrintService newPrinter) {
        // Only the media and chromaticity panes follow the printer. Page range, copies and duplex
        // keep their values.
        mediaPane.updateMedia(newPrinter);
        chromaticityPane.updateChromaticity(newPrinter);
    }

    /**
     * This methods applies the settings and fills in the request attributes.
     * Will throw exception if the page range is not proper.
     */
    public void applySettings (PrintRequestAttributeSet attr) throws
            NumberFormatException {

        /* Apply settings from the various panes to the attributes
         * specified.
         */
        applyAttributes(attr);
        
        // The advanced set is filled only when the option is checked, and otherwise keeps its
        // contents since the last reset. pageOptions is cleared after this, so getSettings is
        // empty after a successful apply.
        if (printerPane.isOptionChecked()) {
             applyAttributes(tempAttributes);
        }

        /* clear these options.*/
        pageOptions.clear();
    }

    /**
     * Apply all the various settings from each of the pane.
     */
    private void applyAttributes(PrintRequestAttributeSet attr) {

        /* Apply range settings.*/
        pageRangesPane.applyPageRanges();

        /* Apply number of copies.*/
        copiesPane.applyCopies(attr);

        /* Apply media settings.*/
        mediaPane.applyMedia(attr);

        /* Apply chromatic settings.*/
        chromaticityPane.applyChromaticity(printerPane.getSelectedService(), attr);
    }

    /**
     * Handles button clicks and makes the changes to user properties
     * in the fields.
     */
    public void actionPerformed(ActionEvent e) {
        /* Get the command for the action.*/
        String actionCommand = e.getActionCommand();

        /* We handle only the print and cancel.*/
        if (actionCommand.equals("PRINT")) {
            /* Mark the flag indicating the print button was pressed.*/

            printRequested = true;
            /* Check if print to file was flagged. */
            if (printerPane.isPrintToFileSelected()) {
                // printToFile applies the settings and hides the dialog itself. On a range error
                // the dialog stays open.
                printToFile(attributes);
            } else {
                try {
                    /* Apply the settings and then set the dialog to be
                     * not visible as set to be returned..
                     */
                    applySettings(attributes);
                    // The dialog is hidden only after the settings were applied without error.
                    instance.setVisible(false);
                } catch (NumberFormatException nfe) {
                    // printRequested is cleared here, and the dialog stays open so the user
                    // can correct the range.
                    printRequested = false;
                    JOptionPane.showMessageDialog(this,
                                                  getResourceString("IDS_DLG_PRINT_RANGE_ERROR"),
                                                  getResourceString("IDS_DLG_PRINT_TITLE"),
                                                  JOptionPane.WARNING_MESSAGE);
                    
                    /* Nothing else to be done. Error shown.*/
                }
            }
        } else if (actionCommand.equals("CANCEL")) {
            /* Mark the flag indicating the print was not pressed.*/
            printRequested = false;
            // A cancelled dialog makes getPrintService return null.
            instance.setVisible(false);
        }
    }

    /**
     * Invoked from actionPerformed to display the file print dialog.
     */
    private void printToFile(PrintRequestAttributeSet attr) {
        /*
         * Get the url to store and launch the file dialog.
         */
        IFileDialog fileDialog = FileDialogFactory.createFileDialog(this, 
                getResourceString("IDS_DLG_PRINT_PRINTTOFILE_LABLE"), 
                1, 
                11);
        File curDocumentFolder = new File(".");
        // Index 0 makes the "prn" filter the initial choice.
        fileDialog.setFileFilters(new String[][]{
            {getResourceString("IDS_DLG_PRINT_PRINTER_FILE"), "prn"},
            {getResourceString("IDS_DLG_PRINT_ALL_FILE"), "*"}
        }, 0);
        fileDialog.setDirectory(Config.getDefaultDirectory());
        
        
        try {
            // The settings are applied before the chooser opens, so a bad range stops the action
            // before a file is asked for.
            applySettings(attr);
            /* When applied, show the file chooser.
             * check for when dialog is returned and the user hits the cancel
             * button to ensure the printRequested is set to false.
             */
            fileDialog.setVisible(true);
            // A null file means the chooser was closed without OK.
            String tmpFile = fileDialog.getFile(); 
            // The path is built even when the file is null, but it is only used when the file is
            // not null.
            String path = fileDialog.getDirectory() + tmpFile;
            
            //only when ok button pressed
            if (tmpFile != null) {
                /* Add the destination file name to the attributes.*/
                attr.add(new Destination(new File(path).toURI()));
            } else if (tmpFile == null) {
                /* Dialog has been closed. Hence treated as cancel operation and
                 * printRequested is set to false.
                 */
                printRequested = false;
            }

            // The dialog is hidden after both OK and cancel, and callers tell them apart through
            // getPrintService.
            instance.setVisible(false);
        } catch (NumberFormatException nfe) {
            printRequested = false;
            JOptionPane.showMessageDialog(this,
                                          getResourceString("IDS_DLG_PRINT_RANGE_ERROR"),
                                          getResourceString("IDS_DLG_PRINT_TITLE"),
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * These functions are provided for the app to determine the changes
     * as suggested by the user on the dialog box.
     * All the getters must be invoked after the return from this dialog
     * checkings must be made to ensure print command is to be proceeded.
     */

    /**
     * Returns the print serive as chosen by the user.
     */
    public PrintService getPrintService() {
        // Null signals cancel. Callers should check this before relying on the other getters.
        if (printRequested) {
            return printerPane.getSelectedService();
        } else {
            return null;
        }
    }
    
    /**
     * Returns the page options map.
     */
    public HashMap getSettings() {
        // This is the live map, and applySettings clears it.
        return pageOptions;
    }

    /**
     * Returns the advanced settings as requested by the user.
     */
    public PrintRequestAttributeSet getAdvancedAttributes() {
        // This is the live set. The next showDialog empties it.
        return tempAttributes;
    }

    /**
     * Enables the duplex panel.
     */
    public void setDuplexEnabled(boolean enable) {
        // PrintToFileItemListener calls this to follow its item's selection state.
        duplexPane.setEnabled(enable);
    }

    /**
     * Returns the pages to print as chosen by the user.
     */
    public String getPageRange() {
        return pageRangesPane.getSelectedRange();
    }

    /**
     * Returns the range to print as chosen by the user.
     */
    public String[] getPageRanges() {
        return pageRangesPane.getSelectedRanges();
    }

    /**
     * Returns the state of the printer pane's option check.
     */
    public boolean isPrintToFile() {
        // This reports the flag kept by PrinterPaneItemListener, the same one that decides whether
        // advanced attributes are filled.
        return printerPane.isOptionChecked();
    }

    /**
     * Returns whether the user chose to print the document duplexed.
     */
    public boolean isDuplex() {
        return duplexPane.isDuplexSelected();
    }

    public boolean isDuplexFlipped() {
        return duplexPane.isFlipSelected();
    }
    
    /**
     * Returns the number of copies the user chose to print.
     */
    public int getCopies() {
        return copiesPane.getCopyCount();
    }

    /**
     * Returns whether the user chose to print the document collated.
     */
    public boolean isCollated() {
        return copiesPane.isCollateSelected();
    }

    /**
     * Returns whether the advanced check box is selected.
     */
    public boolean isAdvanced() {
        return advancedCheckBox.isSelected();
    }
}
