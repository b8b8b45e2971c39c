package com.tf.write;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The options of the program. The display switches are static, read by the views while they
 * paint; the window options are fields of the instance the windows share ({@link #getInstance()}).
 * The shared instance reads all of them on first use, and {@link #save()} writes them, to the file
 * ~/.write/config.properties.
 */
public class Config {

    /** Marks misspelled words and offers suggestions. */
    public static boolean spellCheckEnabled = true;

    /** Hides the grid of table cells that have no borders. */
    public static boolean hideTableGrid = false;

    /** Shows the paragraph marks. */
    public static boolean showFormatMarks = false;

    /** Shows all formatting marks (spaces, tabs, breaks and paragraph marks). */
    public static boolean showAllMarks = false;

    /** Hides the grid lines of tables. */
    public static boolean hideGridLines = false;

    /** Draws the numbers and bullets of list paragraphs. */
    public static boolean listItemsEnabled = true;

    /** Shades every field, not only the one at the caret. */
    public static boolean shadeAllFields = false;

    /** Lays out the pages after the first ones in the background. */
    public static boolean backgroundRendering = true;

    /** The window runs in its alternate (viewer) layout. */
    public static boolean alternateLayout = false;

    /** The picture tool bar is shown in the normal layout. */
    public boolean pictureToolBarShown = true;

    /** The picture tool bar is shown in the alternate layout. */
    public boolean alternatePictureToolBarShown = false;

    /** Whether the picture tool bar is shown, in the layout the window runs in. */
    public boolean isPictureToolBarShown() {
        return alternateLayout ? alternatePictureToolBarShown : pictureToolBarShown;
    }

    /** Shows or hides the picture tool bar in the layout the window runs in. */
    public void setPictureToolBarShown(boolean shown) {
        if (alternateLayout) {
            alternatePictureToolBarShown = shown;
        } else {
            pictureToolBarShown = shown;
        }
    }

    /** Name of the options file in {@link #getConfigDirectory()}. */
    private static final String FILE_NAME = "config.properties";

    /** The folder the file dialogs opened last, or null. */
    private static String lastDirectory;

    private static Config instance;

    /**
     * The options the windows share, read from the options file on first use.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new WriteOptions();
            load();
        }
        return instance;
    }

    /**
     * The folder of the options file, ~/.write; the system property write.config.dir names
     * another one.
     */
    public static File getConfigDirectory() {
        String dir = System.getProperty("write.config.dir");
        if (dir == null) {
            dir = System.getProperty("user.home") + File.separator + ".write";
        }
        return new File(dir);
    }

    /**
     * Reads the options file into the static switches and the shared instance. Options the file
     * does not hold keep their values; a missing file changes nothing.
     */
    static void load() {
        Config options = instance;
        File file = new File(getConfigDirectory(), FILE_NAME);
        if (!file.isFile()) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        spellCheckEnabled = read(p, "spellCheckEnabled", spellCheckEnabled);
        hideTableGrid = read(p, "hideTableGrid", hideTableGrid);
        showFormatMarks = read(p, "showFormatMarks", showFormatMarks);
        showAllMarks = read(p, "showAllMarks", showAllMarks);
        hideGridLines = read(p, "hideGridLines", hideGridLines);
        listItemsEnabled = read(p, "listItemsEnabled", listItemsEnabled);
        shadeAllFields = read(p, "shadeAllFields", shadeAllFields);
        backgroundRendering = read(p, "backgroundRendering", backgroundRendering);
        alternateLayout = read(p, "alternateLayout", alternateLayout);
        options.pictureToolBarShown = read(p, "pictureToolBarShown", options.pictureToolBarShown);
        options.alternatePictureToolBarShown = read(p, "alternatePictureToolBarShown",
                options.alternatePictureToolBarShown);
        String dir = p.getProperty("lastDirectory");
        if (dir != null && dir.length() > 0) {
            lastDirectory = dir;
        }
    }

    private static boolean read(Properties p, String key, boolean value) {
        String s = p.getProperty(key);
        return s == null ? value : Boolean.parseBoolean(s.trim());
    }

    /**
     * Writes the static switches, this instance's window options and the last folder to the
     * options file, making its folder when needed. A failure is printed, not thrown: the options
     * are saved on exit.
     */
    public void save() {
        Properties p = new Properties();
        p.setProperty("spellCheckEnabled", String.valueOf(spellCheckEnabled));
        p.setProperty("hideTableGrid", String.valueOf(hideTableGrid));
        p.setProperty("showFormatMarks", String.valueOf(showFormatMarks));
        p.setProperty("showAllMarks", String.valueOf(showAllMarks));
        p.setProperty("hideGridLines", String.valueOf(hideGridLines));
        p.setProperty("listItemsEnabled", String.valueOf(listItemsEnabled));
        p.setProperty("shadeAllFields", String.valueOf(shadeAllFields));
        p.setProperty("backgroundRendering", String.valueOf(backgroundRendering));
        p.setProperty("alternateLayout", String.valueOf(alternateLayout));
        p.setProperty("pictureToolBarShown", String.valueOf(pictureToolBarShown));
        p.setProperty("alternatePictureToolBarShown", String.valueOf(alternatePictureToolBarShown));
        if (lastDirectory != null) {
            p.setProperty("lastDirectory", lastDirectory);
        }
        File dir = getConfigDirectory();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            System.err.println("Cannot make the options folder " + dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, FILE_NAME))) {
            p.store(out, "Write options");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder the file dialogs open in: the last one used, else the default folder.
     */
    public static String getLastDirectory() {
        if (lastDirectory != null && new File(lastDirectory).isDirectory()) {
            return lastDirectory;
        }
        return getDefaultDirectory();
    }

    /**
     * Remembers the folder the file dialogs open in next. Null or an empty path is ignored.
     */
    public static void setLastDirectory(String directory) {
        if (directory != null && directory.length() > 0) {
            lastDirectory = directory;
        }
    }

    /**
     * The folder a file dialog opens in when none was used yet: the user's home folder.
     */
    public static String getDefaultDirectory() {
        return System.getProperty("user.home");
    }

    /**
     * True when a file written to path moves the folder the dialogs open in, so the window's
     * state is brought up to date after the write.
     */
    public static boolean requiresRefresh(String path) {
        if (path == null) {
            return false;
        }
        String parent = new File(path).getAbsoluteFile().getParent();
        return parent != null && !parent.equals(lastDirectory);
    }
}
