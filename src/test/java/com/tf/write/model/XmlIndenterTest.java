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

    @Test
    void indentsAOneLineFile() throws Exception {
        File file = File.createTempFile("indent", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), "<a><b x=\"1\"/><c></c></a>".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            XmlIndenter.main(new String[] {file.getPath()});
        } finally {
            System.setOut(old);
        }
        assertEquals("<a>\n\t<b x=\"1\"/>\n\t<c>\n\t</c>\n</a>\n\n",
                out.toString("UTF-8").replace(System.lineSeparator(), "\n"));
    }
}
