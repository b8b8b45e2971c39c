package com.tf.write;

import com.tf.io.XFile;

import java.awt.Component;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The session: the open windows and the files they hold. A file is held from its opening (or its
 * registration after a save) until it is released or its window closes; a file that is held is
 * activated instead of opened twice, and no other document may be saved onto it.
 * <p>
 * A file given as a "file:" URL is opened by its local path, which is then a session path that
 * stands for the URL.
 */
public final class SessionState {

    /** The open windows, in the order they were opened. */
    private static final List<WriteWindow> windows = new ArrayList<WriteWindow>();

    /** The held files, by their key (see {@link #key(String)}), with the window holding each. */
    private static final Map<String, WriteWindow> files = new LinkedHashMap<String, WriteWindow>();

    /** The URL each session path stands for. */
    private static final Map<String, String> originals = new HashMap<String, String>();

    private SessionState() {
    }

    /**
     * The key of a path in the session: the absolute file path, or the URL as it is.
     */
    private static String key(String path) {
        if (path == null) {
            return null;
        }
        if (path.indexOf("://") > 1 && !path.regionMatches(true, 0, "file:", 0, 5)) {
            return path;
        }
        return new File(localPath(path)).getAbsolutePath();
    }

    /** The local path of a "file:" URL, or the path itself. */
    private static String localPath(String path) {
        if (path.regionMatches(true, 0, "file:", 0, 5)) {
            return new File(URI.create(path.replace(" ", "%20"))).getPath();
        }
        return path;
    }

    // ---------------------------------------------------------------- opening

    /**
     * Opens the file at path in a new window, or a new untitled document for a null path; a file
     * the session holds is activated instead. Called from any thread; the work is done on the
     * event thread.
     */
    public static void openFile(final String path) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    openFile(path);
                }
            });
            return;
        }
        open(path);
    }

    /**
     * Opens the file at path for the window that asked (a link followed in it), as
     * {@link #openFile(String)}.
     */
    public static void restore(String path, WriteWindow requester) {
        openFile(path);
    }

    /**
     * Opens the file at path in a new window, on the event thread.
     *
     * @return the window, or null when the file was activated or could not be opened
     */
    static WriteWindow open(String path) {
        if (path != null && contains(path)) {
            activate(path);
            return null;
        }
        String local = path == null ? null : localPath(path);
        WriteFrame frame = new WriteFrame();
        if (!frame.openDocument(local)) {
            frame.dispose();
            return null;
        }
        addWindow(frame);
        if (local != null) {
            if (!local.equals(path)) {
                originals.put(key(local), path);
            }
            registerFile(new XFile(local), frame);
        }
        frame.setVisible(true);
        frame.activate();
        return frame;
    }

    /** Brings the window holding the file to the front. */
    public static void activate(String path) {
        WriteWindow window = files.get(key(path));
        if (window != null) {
            window.activate();
        }
    }

    // ---------------------------------------------------------------- windows

    /** Adds an open window to the session. */
    static void addWindow(WriteWindow window) {
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    /**
     * Removes a closed window and releases its files.
     *
     * @return true when it was the last window of the session
     */
    static boolean removeWindow(WriteWindow window) {
        windows.remove(window);
        for (Iterator<WriteWindow> i = files.values().iterator(); i.hasNext();) {
            if (i.next() == window) {
                i.remove();
            }
        }
        return windows.isEmpty();
    }

    /** The open windows. */
    static List<WriteWindow> getWindows() {
        return new ArrayList<WriteWindow>(windows);
    }

    /** True while a window of the session is showing. */
    public static boolean hasActiveWindow() {
        for (WriteWindow window : windows) {
            if (window instanceof Component && ((Component) window).isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** True when the program runs inside a host (an applet), not on its own. */
    public static boolean isEmbedded() {
        return StartupHelper.IS_EMBEDDED;
    }

    // ---------------------------------------------------------------- files

    /** Holds the file for the window. */
    public static void registerFile(XFile file, WriteWindow window) {
        files.put(key(file.getAbsolutePath()), window);
        addWindow(window);
    }

    /** Releases the file, before it is written over. */
    public static void releaseFile(String path) {
        if (path != null) {
            files.remove(key(path));
        }
    }

    /**
     * The document of the controller moves from oldPath to a file the user chose: oldPath is
     * released and no longer stands for a URL (the new file is registered next).
     */
    public static void replacePath(String oldPath, DocumentController controller) {
        releaseFile(oldPath);
        if (oldPath != null) {
            originals.remove(key(oldPath));
        }
    }

    /** True when the session holds the file at path. */
    public static boolean contains(String path) {
        return path != null && files.containsKey(key(path));
    }

    /** True when the session holds the file (or location) at path, as {@link #contains(String)}. */
    public static boolean isOpened(String path) {
        return contains(path);
    }

    /** True when path stands for a URL the session opened. */
    public static boolean isSessionPath(String path) {
        return path != null && originals.containsKey(key(path));
    }

    /** The URL a session path stands for, or the path itself. */
    public static String toOriginalPath(String path) {
        String original = path == null ? null : originals.get(key(path));
        return original != null ? original : path;
    }
}
