/*
 * Runs XmlIndenter.main on a temporary file and compares its standard output and error, joined by
 * "|", with the expected text, one tag per line indented by tabs.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * XmlIndenter's main puts each tag of a one-line XML file on a line of its own, indented by its
 * depth.
 */
class XmlIndenterTest {

    /** What main prints for a file of the text, and what it reports, after "|". */
    private static String indent(String text) throws Exception {
        // Each call writes to a new temporary file, removed when the JVM exits.
        File file = File.createTempFile("indent", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Both streams are swapped for buffers and restored in the finally block, so a failing
        // main leaves later tests printing normally.
        PrintStream old = System.out;
        PrintStream oldErr = System.err;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        System.setErr(new PrintStream(err, true, "UTF-8"));
        try {
            XmlIndenter.main(new String[] {file.getPath()});
        } finally {
            System.setOut(old);
            System.setErr(oldErr);
        }
        // Line separators become "\n" so the expected strings hold on any platform; an empty error
        // stream leaves "|" last.
        return (out.toString("UTF-8") + "|" + err.toString("UTF-8")).replace(System.lineSeparator(), "\n");
    }

    @Test
    void indentsAOneLineFile() throws Exception {
        // A self-closing tag adds no depth, so c sits at one tab like b; the output ends with one
        // extra empty line.
        assertEquals("<a>\n\t<b x=\"1\"/>\n\t<c>\n\t</c>\n</a>\n\n|", indent("<a><b x=\"1\"/><c></c></a>"));
    }

    @Test
    void aDeclarationAndACommentOpenNoElement() throws Exception {
        assertEquals("<?xml version=\"1.0\"?>\n<!-- note -->\n<a>\n\t<b/>\n</a>\n\n|",
                indent("<?xml version=\"1.0\"?><!-- note --><a><b/></a>"));
    }

    @Test
    void aFileWithoutATagIsPrintedAsItIs() throws Exception {
        // An empty file still prints one line break.
        assertEquals("\n|", indent(""));
        assertEquals("no tag\n|", indent("no tag"));
    }
}
