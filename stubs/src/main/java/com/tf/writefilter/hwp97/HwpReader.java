/* Replacement of the outside library class com.tf.writefilter.hwp97.HwpReader: no HWP reader is at hand, so it refuses. */
package com.tf.writefilter.hwp97;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.tf.writefilter.xmlmodel.Importer;

/**
 * The importer of HWP documents. No library that reads HWP is part of this program, so it
 * tells the user that the file cannot be read rather than open an empty document.
 */
public class HwpReader implements Importer {

    public void read(InputStream in, OutputStream out) throws IOException {
        throw new IOException("HWP documents cannot be read: this program has no HWP reader.");
    }
}
