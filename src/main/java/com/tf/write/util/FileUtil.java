package com.tf.write.util;

import com.tf.io.custom.CustomFileSystem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.locks.Lock;

/**
 * Path helpers of the save and open commands. A path is a local file path or a URL; both
 * separators are understood.
 */
public final class FileUtil {

    /** Prints the write locks taken and released when tfo.write.lock.verbose is true. */
    private static final boolean LOCK_VERBOSE = Boolean.getBoolean("tfo.write.lock.verbose");

    /** The extensions of the files the program opens. */
    private static final String[] OPENED_EXTENSIONS = {"xml", "doc", "rtf", "htm", "html", "docx", "hwp", "txt"};

    private FileUtil() {
    }

    /** True when the file exists and cannot be written. */
    public static boolean isReadOnly(String path) {
        if (path == null || isUrl(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && !file.canWrite();
    }

    /** The name of the file, after the last separator. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(lastSeparator(path) + 1);
    }

    /**
     * The folder of the file with its trailing separator ("/home/a/" for "/home/a/b.xml"), or an
     * empty string for a bare name.
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(0, lastSeparator(path) + 1);
    }

    /** The folder of the file, as {@link #getParentPath(String)}. */
    public static String getDirectory(String path) {
        return getParentPath(path);
    }

    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    private static boolean isUrl(String path) {
        int colon = path.indexOf("://");
        return colon > 1;
    }

    /** The end of the name of a temporary copy of a document ("report.doc.tmp"). */
    private static final String TEMPORARY_SUFFIX = ".tmp";

    /**
     * True when the file is a temporary copy of a document (its name ends in ".tmp"), which is
     * saved under its own name instead.
     */
    public static boolean isTemporaryName(String path) {
        return path != null && path.toLowerCase().endsWith(TEMPORARY_SUFFIX);
    }

    /** The name a temporary copy is saved under: its path without the ".tmp" ("report.doc"). */
    public static String stripTemporaryName(String path) {
        return isTemporaryName(path) ? path.substring(0, path.length() - TEMPORARY_SUFFIX.length()) : path;
    }

    /**
     * True when the request can be written back in place without asking for a name: it has a
     * type the program writes, and it is not plain text (which would lose the formatting).
     */
    public static boolean isDirectSaveRequest(FileRequest request) {
        return request != null && request.getPath() != null && request.getType() != null
                && !"text/plain".equals(request.getType());
    }

    /** True when the path is on a custom file system reached through its own URL scheme. */
    public static boolean isCustomPath(String path) {
        return CustomFileSystem.isCustomPath(path);
    }

    /** The path as the user reads it: a URL decoded, a file as its absolute path. */
    public static String getDisplayPath(String path) {
        if (path == null) {
            return "";
        }
        if (isUrl(path)) {
            try {
                return URLDecoder.decode(path, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return path;
            }
        }
        return new File(path).getAbsolutePath();
    }

    /**
     * True when the path names a readable file of a format the program opens.
     */
    public static boolean canOpen(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return false;
        }
        String name = file.getName().toLowerCase();
        for (String extension : OPENED_EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the document's write lock (a {@link Lock}) before the file at path is written.
     */
    public static void beginWrite(Object lock, String path) {
        if (LOCK_VERBOSE) {
            System.out.println("[FileUtil] lock for writing " + path);
        }
        if (lock instanceof Lock) {
            ((Lock) lock).lock();
        }
    }

    /**
     * Releases the write lock taken by {@link #beginWrite(Object, String)}.
     */
    public static void endWrite(Object lock, String path) {
        if (LOCK_VERBOSE) {
            System.out.println("[FileUtil] unlock after writing " + path);
        }
        if (lock instanceof Lock) {
            ((Lock) lock).unlock();
        }
    }
}
