/* Replacement of the outside library interface com.tf.writefilter.xmlmodel.Importer: a filter that reads another file format. */
package com.tf.writefilter.xmlmodel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A filter that reads a document of another file format. The importers are made by class name
 * with their no-argument constructor; the program opens a file of their format by reading it
 * through {@link #read(InputStream, OutputStream)} and the WordML that comes out through its
 * own reader.
 */
public interface Importer {

    /**
     * Reads a document of the importer's format from in and writes it to out as WordML (UTF-8),
     * the XML the program's reader takes.
     *
     * @throws IOException when the document cannot be read; its message tells the user why
     */
    void read(InputStream in, OutputStream out) throws IOException;
}
