package com.tf.write;

import static com.tf.write.ImportTest.assertFormats;
import static com.tf.write.ImportTest.assertSavedFileOpens;
import static com.tf.write.ImportTest.formats;
import static com.tf.write.ImportTest.open;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Word files open through the open path every window takes: a docx the program saved, and a
 * doc and a docx made elsewhere (by an office suite and by Apache POI), with their text, bold
 * and italic runs and paragraph alignment.
 */
class OfficeImportTest {

    private static File dir;

    @BeforeAll
    static void setUp() throws Exception {
        dir = ImportTest.prepare();
    }

    @Test
    void docxSavedByTheProgramOpens() throws Exception {
        assertSavedFileOpens(new File(dir, "saved.docx"),
                (out, file) -> ExporterFactory.createXmlFilterWriter(out, formats(), null).write());
    }

    @Test
    void docxMadeElsewhereOpens() throws Exception {
        assertFormats(open(copy("Elsewhere.docx")));
    }

    @Test
    void wordDocumentMadeElsewhereOpens() throws Exception {
        assertFormats(open(copy("Elsewhere.doc")));
    }

    private static File copy(String resource) throws Exception {
        File file = new File(dir, resource);
        try (InputStream in = OfficeImportTest.class.getResourceAsStream(resource)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }
}
