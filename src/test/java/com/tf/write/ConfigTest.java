/*
 * Checks that the options survive a save and a load. It saves chosen values to a temporary
 * directory, overwrites them in memory, loads, and expects the saved values back.
 */
package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The options are written to the options file and read back from it.
 */
class ConfigTest {

    @Test
    void savesAndLoadsTheOptions() throws Exception {
        File dir = Files.createTempDirectory("write-config").toFile();
        // Set before getOptions so the options file goes to the temporary directory, where the
        // assertion below looks for config.properties.
        System.setProperty("write.config.dir", dir.getPath());
        Config options = WriteOptions.getOptions();

        Config.showFormatMarks = true;
        Config.hideGridLines = true;
        options.pictureToolBarShown = false;
        Config.setLastDirectory(dir.getPath());
        options.save();
        assertTrue(new File(dir, "config.properties").isFile());

        // Each value is moved away from what was saved, so the asserts pass only if load really
        // reads the file.
        Config.showFormatMarks = false;
        Config.hideGridLines = false;
        options.pictureToolBarShown = true;
        Config.setLastDirectory(System.getProperty("java.io.tmpdir"));
        Config.load();

        assertTrue(Config.showFormatMarks);
        assertTrue(Config.hideGridLines);
        assertFalse(options.pictureToolBarShown);
        assertEquals(dir.getPath(), Config.getLastDirectory());

        // The flags are static and the options object is shared, so they are set back to false,
        // false and true and later tests in the same JVM do not start with the saved values.
        Config.showFormatMarks = false;
        Config.hideGridLines = false;
        options.pictureToolBarShown = true;
    }
}
