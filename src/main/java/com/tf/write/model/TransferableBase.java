/*
 * Lists and serves the flavors of a text transfer in a fixed order: a subclass's richer flavors,
 * then the three HTML types when htmlData is set, then the three plain types and
 * DataFlavor.stringFlavor when plainData is set. getTransferData checks the richer flavors first,
 * then matches HTML or plain text by MIME type. asType then turns the string into the
 * representation class the flavor names. The flavor list is rebuilt on each call, so changes to
 * the fields or to the richer flavors show at once.
 */
package com.tf.write.model;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.swing.plaf.UIResource;

/**
 * A transferable of text: the richer forms a subclass offers first, then HTML when there is some,
 * then plain text (as a String, a Reader or an InputStream of the text).
 */
public class TransferableBase implements Transferable, UIResource {

    /**
     * The class parameter of each type sets the flavor's representation class, which asType
     * chooses its result by.
     */
    private static final String[] HTML_TYPES = {
        "text/html;class=java.lang.String", "text/html;class=java.io.Reader",
        "text/html;charset=unicode;class=java.io.InputStream"};

    private static final String[] PLAIN_TYPES = {
        "text/plain;class=java.lang.String", "text/plain;class=java.io.Reader",
        "text/plain;charset=unicode;class=java.io.InputStream"};

    /** the text as plain text, or null */
    protected String plainData;

    /** the text as HTML, or null */
    protected String htmlData;

    public TransferableBase(String plainData, String htmlData) {
        this.plainData = plainData;
        this.htmlData = htmlData;
    }

    /**
     * The richer forms of the data, most descriptive first; none here.
     */
    protected DataFlavor[] getRicherFlavors() {
        // Null means no richer flavors; both getTransferDataFlavors and getTransferData then skip
        // straight to HTML and plain text.
        return null;
    }

    /**
     * The data in a richer form.
     */
    protected Object getRicherData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Only asked for a flavor that equals one from getRicherFlavors.
        return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] richer = getRicherFlavors();
        java.util.List<DataFlavor> flavors = new java.util.ArrayList<DataFlavor>();
        if (richer != null) {
            for (int i = 0; i < richer.length; i++) {
                flavors.add(richer[i]);
            }
        }
        // A null field adds no flavors, so with neither text nor richer forms the array is empty.
        if (htmlData != null) {
            addAll(flavors, HTML_TYPES);
        }
        if (plainData != null) {
            addAll(flavors, PLAIN_TYPES);
            flavors.add(DataFlavor.stringFlavor);
        }
        return flavors.toArray(new DataFlavor[flavors.size()]);
    }

    private static void addAll(java.util.List<DataFlavor> flavors, String[] types) {
        for (int i = 0; i < types.length; i++) {
            try {
                flavors.add(new DataFlavor(types[i]));
            } catch (ClassNotFoundException e) {
                // the classes of the types are the JDK's
            }
        }
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        DataFlavor[] flavors = getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
            // Uses DataFlavor.equals against the freshly built list, so richer flavors count as
            // supported too.
            if (flavors[i].equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        DataFlavor[] richer = getRicherFlavors();
        if (richer != null) {
            for (int i = 0; i < richer.length; i++) {
                if (richer[i].equals(flavor)) {
                    return getRicherData(flavor);
                }
            }
        }
        // isMimeTypeEqual compares only the primary and sub type, so any text/html flavor gets
        // here, and asType throws when its class is none of the three.
        if (htmlData != null && flavor.isMimeTypeEqual("text/html")) {
            return asType(htmlData, flavor);
        }
        if (plainData != null && (flavor.isMimeTypeEqual("text/plain") || DataFlavor.stringFlavor.equals(flavor))) {
            return asType(plainData, flavor);
        }
        throw new UnsupportedFlavorException(flavor);
    }

    static Object asType(String data, DataFlavor flavor) throws UnsupportedFlavorException {
        Class<?> c = flavor.getRepresentationClass();
        if (c == String.class) {
            return data;
        }
        if (c == Reader.class) {
            return new StringReader(data);
        }
        if (c == InputStream.class) {
            // The UTF-16 charset writes a big-endian byte order mark first, so "ab" becomes six
            // bytes: FE FF 00 61 00 62.
            return new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_16));
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
