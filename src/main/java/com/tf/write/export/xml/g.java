package com.tf.write.export.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;
import com.tf.write.model.Range;
import com.tf.write.viewer.ui.control.ViewerControl;

/**
 * Writes a document, or a part of it, as a WordprocessingML 2003 XML file packed as one entry of
 * a zip stream. Given a zip stream, the entry is added to it and the stream is left open for
 * more entries; given another stream, the zip is made on it and closed.
 */
public class g extends WordprocessingWriter {

    /** the entry a document is packed as when no name is given */
    private static final String DEFAULT_ENTRY = "document.xml";

    private final ZipOutputStream zip;

    /** whether the zip stream was given, and stays open for the caller */
    private final boolean given;

    private final String entryName;

    public g(OutputStream out, DocumentLimits model, String entryName, ViewerControl control) {
        this(zipOf(out), out instanceof ZipOutputStream, model, entryName);
    }

    private g(ZipOutputStream zip, boolean given, DocumentLimits model, String entryName) {
        super(new OutputStreamWriter(zip, StandardCharsets.UTF_8), model, false);
        this.zip = zip;
        this.given = given;
        this.entryName = entryNameOf(entryName);
    }

    public g(OutputStream out, DocumentLimits model, ViewerControl control) {
        this(out, model, null, control);
    }

    public g(OutputStream out, DocumentLimits model) {
        this(out, model, null, null);
    }

    public g(OutputStream out, DocumentLimits model, int pos, int len) {
        this(zipOf(out), out instanceof ZipOutputStream, model, pos, len);
    }

    private g(ZipOutputStream zip, boolean given, DocumentLimits model, int pos, int len) {
        super(new OutputStreamWriter(zip, StandardCharsets.UTF_8), model, pos, len, false);
        this.zip = zip;
        this.given = given;
        this.entryName = DEFAULT_ENTRY;
    }

    public g(OutputStream out, DocumentLimits model, Range[] ranges) {
        this(zipOf(out), out instanceof ZipOutputStream, model, ranges);
    }

    private g(ZipOutputStream zip, boolean given, DocumentLimits model, Range[] ranges) {
        super(new OutputStreamWriter(zip, StandardCharsets.UTF_8), model, ranges, false);
        this.zip = zip;
        this.given = given;
        this.entryName = DEFAULT_ENTRY;
    }

    public g(OutputStream out, Element element) {
        this(zipOf(out), out instanceof ZipOutputStream, element);
    }

    private g(ZipOutputStream zip, boolean given, Element element) {
        super(new OutputStreamWriter(zip, StandardCharsets.UTF_8), element, false);
        this.zip = zip;
        this.given = given;
        this.entryName = DEFAULT_ENTRY;
    }

    public g(OutputStream out, Element element, int pos, int len) {
        this(zipOf(out), out instanceof ZipOutputStream, element, pos, len);
    }

    private g(ZipOutputStream zip, boolean given, Element element, int pos, int len) {
        super(new OutputStreamWriter(zip, StandardCharsets.UTF_8), element, pos, len, false);
        this.zip = zip;
        this.given = given;
        this.entryName = DEFAULT_ENTRY;
    }

    private static ZipOutputStream zipOf(OutputStream out) {
        return out instanceof ZipOutputStream ? (ZipOutputStream) out : new ZipOutputStream(out);
    }

    /**
     * The entry name for a name or path: its last part, with the extension .xml.
     */
    private static String entryNameOf(String name) {
        if (name == null || name.length() == 0) {
            return DEFAULT_ENTRY;
        }
        String file = new File(name).getName();
        int dot = file.lastIndexOf('.');
        return (dot > 0 ? file.substring(0, dot) : file) + ".xml";
    }

    protected void writeDocument() throws IOException {
        zip.putNextEntry(new ZipEntry(entryName));
        print(getWordDocument());
        getWriter().flush();
        zip.closeEntry();
    }

    protected void finish() throws IOException {
        getWriter().flush();
        if (given) {
            zip.flush();
        } else {
            zip.finish();
            getWriter().close();
        }
    }
}
