package com.tf.write.viewer.ui.print;

import java.awt.FlowLayout;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.tf.write.resource.ResourceLoader;

/**
 * The paper part of the print dialog: the paper sizes the printer offers. The first entry keeps
 * the pages' own sizes.
 */
@SuppressWarnings("serial")
public class TFPrintMediaPane extends JPanel {

    private final JComboBox media = new JComboBox();

    private final String documentSize = ResourceLoader.getString("IDS_DLG_PRINT_DOCUMENT_SIZE");

    public TFPrintMediaPane() {
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("IDS_DLG_PRINT_PAPER")));
        add(media);
    }

    /**
     * Lists the paper sizes of the service.
     */
    public void updateMedia(PrintService service) {
        media.removeAllItems();
        media.addItem(documentSize);
        Object values = service != null && service.isAttributeCategorySupported(Media.class)
                ? service.getSupportedAttributeValues(Media.class, null, null) : null;
        if (values instanceof Media[]) {
            Media[] sizes = (Media[]) values;
            for (int i = 0; i < sizes.length; i++) {
                if (sizes[i] instanceof MediaSizeName) {
                    media.addItem(sizes[i]);
                }
            }
        }
        media.setSelectedIndex(0);
    }

    /**
     * Adds the chosen paper size; none when the pages keep their own.
     */
    public void applyMedia(PrintRequestAttributeSet attributes) {
        Object selected = media.getSelectedItem();
        if (selected instanceof Media) {
            attributes.add((Media) selected);
        }
    }
}
