package com.tf.write.model;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.im.InputContext;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;

class TextTransferHandler extends TransferHandler implements UIResource {

    /**
     * Copies the selected text of the component to the clipboard and removes
     * it from the content when the action is MOVE.
     *
     * @param c      The source component
     * @param clipboard  The clipboard to transfer the data into.
     * @param action The transfer action, TransferHandler.COPY or
     *               TransferHandler.MOVE.
     */
    @Override
    public void exportToClipboard(JComponent c, Clipboard clipboard, int action) {
        if (c instanceof ActionTarget) {
            ActionTarget textWidget = (ActionTarget) c;
            int start = textWidget.getSelectionStart();
            int end = textWidget.getSelectionEnd(); 

            // An empty selection copies nothing and leaves the clipboard as it was.
            if (start != end) {
                try {
                    DocumentLimits limits = textWidget.getContent();
                    String s = limits.getTextRange(start, end - start);
                    clipboard.setContents(new StringSelection(s), null);

                    // Text is removed only for MOVE, and only after the clipboard is set. A
                    // DocumentException silently skips the rest.
                    if (action == MOVE) {
                        limits.removeText(start, end - start);
                    }
                } catch (DocumentException ble) {}
            }
        }
    }

    /**
     * The component offers no source actions.
     */
    @Override
    public int getSourceActions(JComponent c) {
        // Callers that check source actions see none. exportToClipboard is overridden and does not
        // consult this value.
        return NONE;
    }

    /**
     * Import the given string data into the text component.
     *
     * @param c The component to receive the transfer.
     * @param t The data to import
     * @return  true if the data was inserted into the component, false otherwise.
     */
    @Override
    public boolean importData(JComponent c, Transferable t) {
        if (c instanceof ActionTarget) {
            DataFlavor flavor = this.findStringFlavor(t.getTransferDataFlavors());
            if (flavor != null) {
                // Ending any input-method composition first keeps partly composed text from mixing
                // with the pasted string.
                InputContext ic = c.getInputContext();
                if (ic != null) {
                    ic.endComposition();
                }
                try {
                    String str = (String) t.getTransferData(flavor);
                    ActionTarget w = (ActionTarget) c;
                    w.insertText(str);
                    return true;
                } catch (UnsupportedFlavorException ufe) {
                } catch (IOException ieo) {
                }
            }
        }
        return false;
    }

    /**
     * Whether the component can import one of the given flavors: it must be
     * editable, enabled and offered a string flavor.
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // The cast has no instanceof check, so this handler must only be installed on ActionTarget
        // components.
        ActionTarget t = (ActionTarget) c;

        if (t.isEditable() && t.isEnabled()) {
            return (this.findStringFlavor(flavors) != null);
        }

        return false;
    }

    private DataFlavor findStringFlavor(DataFlavor[] flavors) {
        // A null array or no string flavor yields null. The first exact match is returned.
        if (flavors != null) {
            for (int i = 0; i < flavors.length; i++) {
                if (flavors[i].equals(DataFlavor.stringFlavor)) {
                    return flavors[i];
                }
            }
        }
        return null;
    }
}
