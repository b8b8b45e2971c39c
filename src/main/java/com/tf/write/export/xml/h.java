package com.tf.write.export.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import com.tf.write.model.DocumentLimits;
import com.tf.write.viewer.ui.control.ViewerControl;

/**
 * Writes a document as a WordprocessingML 2003 XML file (root w:wordDocument), the program's own
 * format, in UTF-8.
 */
public class h extends WordprocessingWriter {

    public h(OutputStream out, DocumentLimits model, ViewerControl control) {
        super(new OutputStreamWriter(out, StandardCharsets.UTF_8), model, false);
    }

    protected void writeDocument() throws IOException {
        print(getWordDocument());
    }
}
