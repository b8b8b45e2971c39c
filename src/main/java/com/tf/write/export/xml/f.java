/*
 * Packs a document into a WordprocessingML package (.docx) zip. writeDocument converts an
 * XMLDocument model through a ModelReader, builds every part as a string, then writes the content
 * types, the package and document relationships, and the parts as zip entries. The inherited
 * writer wraps the same zip stream this class keeps. putEntry opens an entry, prints through that
 * writer and flushes it before closing the entry, and finish ends the zip once all entries are
 * written.
 */
package com.tf.write.export.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.tf.write.model.DocumentLimits;
import com.tf.write.model.ModelReader;
import com.tf.write.model.XMLDocument;
import com.tf.write.viewer.ui.control.ViewerControl;

/**
 * Writes a document as a WordprocessingML package (.docx): a zip holding [Content_Types].xml,
 * the relationships, word/document.xml, word/styles.xml and, when the document has notes,
 * word/footnotes.xml and word/endnotes.xml, and when it has lists word/numbering.xml.
 */
public class f extends WordprocessingWriter {

    private static final String PACKAGE_RELATIONSHIPS =
            "http://schemas.openxmlformats.org/package/2006/relationships";

    /**
     * Prefix for relationship types; relationship appends a short name, so "styles" becomes this
     * string followed by "styles".
     */
    private static final String RELATIONSHIP_TYPES =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    /**
     * Prefix for content types; override appends the rest, so "document.main+xml" gives this
     * string followed by "document.main+xml".
     */
    private static final String CONTENT_TYPES =
            "application/vnd.openxmlformats-officedocument.wordprocessingml.";

    /**
     * The same stream the inherited writer encodes into; entries are opened and closed here while
     * text goes through the writer.
     */
    private final ZipOutputStream zip;

    public f(OutputStream out, DocumentLimits model, ViewerControl control) {
        this(new ZipOutputStream(out), model);
    }

    /**
     * Takes the zip as a parameter so the one stream can both be wrapped by the superclass writer
     * and kept in the field.
     */
    private f(ZipOutputStream zip, DocumentLimits model) {
        super(new OutputStreamWriter(zip, StandardCharsets.UTF_8), model, true);
        this.zip = zip;
    }

    protected void writeDocument() throws IOException {
        // The conversion runs before any part is built, since the parts read their properties from
        // it.
        if (getModel() instanceof XMLDocument) {
            // the properties of the sections, paragraphs and runs come from the conversion
            conversion = new ModelReader();
            conversion.convert((XMLDocument) getModel());
        }
        // Every part is built before any entry is written, so it is known which optional parts are
        // null when the content types and relationships are listed.
        String document = getDocumentPart();
        String styles = getStylesPart();
        String footnotes = getNotesPart(false);
        String endnotes = getNotesPart(true);
        String numbering = getNumberingPart();

        XmlBuffer types = new XmlBuffer().declaration();
        types.start("Types").attribute("xmlns",
                "http://schemas.openxmlformats.org/package/2006/content-types");
        types.start("Default").attribute("Extension", "rels")
                .attribute("ContentType", "application/vnd.openxmlformats-package.relationships+xml")
                .end("Default");
        types.start("Default").attribute("Extension", "xml")
                .attribute("ContentType", "application/xml").end("Default");
        // Only parts actually written get an Override; the Default entries cover any other .rels
        // and .xml names.
        override(types, "/word/document.xml", "document.main+xml");
        override(types, "/word/styles.xml", "styles+xml");
        if (footnotes != null) {
            override(types, "/word/footnotes.xml", "footnotes+xml");
        }
        if (endnotes != null) {
            override(types, "/word/endnotes.xml", "endnotes+xml");
        }
        if (numbering != null) {
            override(types, "/word/numbering.xml", "numbering+xml");
        }
        types.end("Types");
        putEntry("[Content_Types].xml", types.toString());

        XmlBuffer rels = new XmlBuffer().declaration();
        rels.start("Relationships").attribute("xmlns", PACKAGE_RELATIONSHIPS);
        relationship(rels, "rId1", "officeDocument", "word/document.xml");
        rels.end("Relationships");
        putEntry("_rels/.rels", rels.toString());

        XmlBuffer documentRels = new XmlBuffer().declaration();
        documentRels.start("Relationships").attribute("xmlns", PACKAGE_RELATIONSHIPS);
        // Each part keeps a fixed id, rId2 to rId4, so an id does not shift when an earlier
        // optional part is absent; gaps in the numbering are allowed.
        relationship(documentRels, "rId1", "styles", "styles.xml");
        if (footnotes != null) {
            relationship(documentRels, "rId2", "footnotes", "footnotes.xml");
        }
        if (endnotes != null) {
            relationship(documentRels, "rId3", "endnotes", "endnotes.xml");
        }
        if (numbering != null) {
            relationship(documentRels, "rId4", "numbering", "numbering.xml");
        }
        documentRels.end("Relationships");
        putEntry("word/_rels/document.xml.rels", documentRels.toString());

        putEntry("word/document.xml", document);
        putEntry("word/styles.xml", styles);
        if (footnotes != null) {
            putEntry("word/footnotes.xml", footnotes);
        }
        if (endnotes != null) {
            putEntry("word/endnotes.xml", endnotes);
        }
        if (numbering != null) {
            putEntry("word/numbering.xml", numbering);
        }
    }

    private static void override(XmlBuffer types, String part, String type) {
        types.start("Override").attribute("PartName", part)
                .attribute("ContentType", CONTENT_TYPES + type).end("Override");
    }

    private static void relationship(XmlBuffer rels, String id, String type, String target) {
        rels.start("Relationship").attribute("Id", id).attribute("Type", RELATIONSHIP_TYPES + type)
                .attribute("Target", target).end("Relationship");
    }

    /**
     * The writer must be flushed before closeEntry, or characters still buffered in the
     * OutputStreamWriter would be written into the next entry.
     */
    private void putEntry(String name, String content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        print(content);
        getWriter().flush();
        zip.closeEntry();
    }

    /**
     * zip.finish writes the zip's central directory after the last entry; closing the writer then
     * closes the zip stream and the stream beneath it.
     */
    protected void finish() throws IOException {
        getWriter().flush();
        zip.finish();
        getWriter().close();
    }
}
